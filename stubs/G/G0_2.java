// Stand-in for the camera library's SurfaceRequest: b is the wanted size; a provides the surface
// with the executor and listener the camera later reports its result to.
package G;

import android.util.Size;
import android.view.Surface;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

public final class G0_2 {
    public final Size b;
    public Surface surface;
    public Executor executor;
    public Consumer<Object> listener;

    public G0_2(Size size) {
        this.b = size;
    }

    public void a(Surface surface, Executor executor, Consumer<Object> listener) {
        this.surface = surface;
        this.executor = executor;
        this.listener = listener;
    }
}
