// Stand-in for the camera library's isolated image-reader factory: a new android ImageReader.
package F2;

import android.media.ImageReader;

public final class Y_2 {
    public static ImageReader a(int width, int height, int format, int maxImages) {
        return ImageReader.newInstance(width, height, format, maxImages);
    }
}
