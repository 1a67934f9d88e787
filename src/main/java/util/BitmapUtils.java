package util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

/**
 * Bitmap helpers for printing.
 */
public final class BitmapUtils {
    /** An ARGB_8888 copy drawn on white, so transparent pixels print as paper. */
    public static Bitmap normalize(Bitmap bitmap) {
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, 0, 0, null);
        return result;
    }

    /** The bitmap without its blank (white) rows at the top and bottom. */
    public static Bitmap trim(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] row = new int[width];
        int top = 0;
        int bottom = height - 1;
        while (top <= bottom && isBlank(bitmap, row, top)) {
            top++;
        }
        while (bottom > top && isBlank(bitmap, row, bottom)) {
            bottom--;
        }
        if (top > bottom) {
            return bitmap;
        }
        return Bitmap.createBitmap(bitmap, 0, top, width, bottom - top + 1);
    }

    private static boolean isBlank(Bitmap bitmap, int[] row, int y) {
        bitmap.getPixels(row, 0, row.length, 0, y, row.length, 1);
        for (int pixel : row) {
            if (pixel != Color.WHITE) {
                return false;
            }
        }
        return true;
    }
}
