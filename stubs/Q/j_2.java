// Stand-in for the camera library's sequential executor: runs tasks one at a time on a.
package Q;

import java.util.concurrent.Executor;

public class j_2 implements Executor {
    public final Executor a;

    public j_2(Executor executor) {
        this.a = executor;
    }

    public void execute(Runnable task) {
        a.execute(() -> {
            synchronized (this) {
                task.run();
            }
        });
    }
}
