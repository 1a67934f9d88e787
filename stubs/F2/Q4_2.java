// Stand-in for the camera library's thread check: a throws off the main thread.
package F2;

import android.os.Looper;

public final class Q4_2 {
    public static void a() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Not in application's main thread");
        }
    }
}
