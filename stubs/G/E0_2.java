// Stand-in for the camera library's deferrable surface: holds surface, size and format; a()
// closes it, which completes its termination future e.
package G;

import android.util.Size;
import android.view.Surface;

public class E0_2 {
    public final Surface surface;
    public final Size size;
    public final int format;
    public final R.f_2 e = new R.f_2();
    public boolean closed;

    public E0_2(Surface surface, Size size, int format) {
        this.surface = surface;
        this.size = size;
        this.format = format;
    }

    public void a() {
        closed = true;
        e.b();
    }
}
