package raster;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Turns a bitmap into a 1-bit raster: one bit a pixel, most significant bit first, each row
 * rounded up to whole bytes. A set bit is a dark pixel.
 */
public final class BitmapRaster {
    public final int mode;
    /**
     * Fills the unused bits at the end of each row.
     */
    public final byte padding;
    public int printQuality;

    public BitmapRaster(int mode, byte padding) {
        this.mode = mode;
        this.padding = padding;
    }

    /**
     * A pixel is dark when it is at least half opaque and its luminance is below the middle
     * gray; transparent pixels count as paper.
     */
    public byte[] rasterize(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int rowBytes = (width + 7) / 8;
        byte[] data = new byte[rowBytes * height];
        int[] row = new int[width];
        for (int y = 0; y < height; y++) {
            bitmap.getPixels(row, 0, width, 0, y, width, 1);
            for (int x = 0; x < width; x++) {
                int pixel = row[x];
                int luminance = (Color.red(pixel) * 299 + Color.green(pixel) * 587 + Color.blue(pixel) * 114) / 1000;
                if (Color.alpha(pixel) >= 128 && luminance < 128) {
                    data[y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
            if (width % 8 != 0) {
                data[y * rowBytes + rowBytes - 1] |= (byte) (padding & (0xFF >> (width % 8)));
            }
        }
        return data;
    }
}
