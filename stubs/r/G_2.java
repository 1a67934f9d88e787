// Stand-in for the camera library's presence fetcher: g is the scope (an executor) the fetch runs
// in, a fetches the value.
package r;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;

public final class G_2 {
    public final Executor g;
    private final Callable<Object> source;

    public G_2(Executor scope, Callable<Object> source) {
        this.g = scope;
        this.source = source;
    }

    public Object a() throws Exception {
        return source.call();
    }
}
