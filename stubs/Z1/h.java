// Stand-in for the transport runtime's work initializer: holds executor, backend, store, clock.
package Z1;

import java.util.concurrent.Executor;

public class h {
    public final Executor a;
    public final a2.c_2 b;
    public final d c;
    public final b2.c_2 d;

    public h(Executor executor, a2.c_2 backend, d eventStore, b2.c_2 clock) {
        this.a = executor;
        this.b = backend;
        this.c = eventStore;
        this.d = clock;
    }
}
