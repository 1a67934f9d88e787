// Stand-in for the camera library's wrapper of an android ImageReader as an image-reader proxy.
package A0;

import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.concurrent.Executor;

public class T_2 implements M.i0_2, AutoCloseable {
    public final ImageReader a;

    public T_2(Object reader, int kind) {
        this.a = (ImageReader) reader;
    }

    public Surface getSurface() {
        return a.getSurface();
    }

    public void C(M.h0_2 listener, Executor executor) {
        a.setOnImageAvailableListener(r -> executor.execute(() -> listener.c(this)), new Handler(Looper.getMainLooper()));
    }

    public G.i0_2 acquireLatestImage() {
        Image image = a.acquireLatestImage();
        if (image == null) {
            return null;
        }
        return new G.i0_2() {
            public Object b() {
                // Image info here is just the timestamp as a Long, unlike the camera library's
                // ImageInfo object.
                return image.getTimestamp();
            }

            public void close() {
                image.close();
            }
        };
    }

    public void close() {
        a.close();
    }
}
