// Stand-in for the camera library's termination future: a adds a listener, b completes it;
// d gives the future on to the caller.
package R;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public class f_2 {
    private final List<Runnable> listeners = new ArrayList<>();
    public boolean done;

    public static f_2 d(f_2 future) {
        return future;
    }

    public synchronized void a(Executor executor, Runnable listener) {
        if (done) {
            executor.execute(listener);
            return;
        }
        listeners.add(() -> executor.execute(listener));
    }

    public synchronized void b() {
        done = true;
        for (Runnable listener : listeners) {
            listener.run();
        }
        listeners.clear();
    }
}
