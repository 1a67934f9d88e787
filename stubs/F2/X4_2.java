// Stand-in for the camera library's executors: c the IO executor, d a direct executor.
package F2;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class X4_2 {
    private static final ExecutorService IO = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "CameraX-io");
        thread.setDaemon(true);
        return thread;
    });

    public static Executor c() {
        return IO;
    }

    public static Executor d() {
        return Runnable::run;
    }
}
