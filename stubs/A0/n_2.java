// Stand-in for the data store's init block: runs the init tasks of the loader, then reads.
package A0;

import app.storage.TaggedDispatcher;

import java.util.List;
import java.util.concurrent.Callable;

public class n_2 implements Callable<Object> {
    public final S_2 a;
    public final TaggedDispatcher b;

    public n_2(S_2 store, TaggedDispatcher loader, Object continuation) {
        this.a = store;
        this.b = loader;
    }

    public Object call() throws Exception {
        for (Object task : (List<?>) b.tertiary) {
            ((Runnable) task).run();
        }
        return S_2.e(a, true);
    }
}
