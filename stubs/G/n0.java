// Stand-in for the camera library's metadata image reader: an ImageReader proxy whose capture
// results are kept in b.
package G;

import android.media.ImageReader;

import java.util.ArrayList;
import java.util.List;

public class n0 extends A0.T_2 {
    public final List<Object> b = new ArrayList<>();

    public n0(int width, int height, int format, int maxImages) {
        super(ImageReader.newInstance(width, height, format, maxImages), 0);
    }
}
