// Stand-in for the data store: reads through reader a; f is its coordinator lock; h its state.
package A0;

import java.util.concurrent.Callable;

public class S_2 {
    public final Callable<Object> a;
    public final g_2 h = new g_2();
    private final x5.c_2 coordinator = new x5.c_2();

    public S_2(Callable<Object> reader) {
        this.a = reader;
    }

    public x5.c_2 f() {
        return coordinator;
    }

    public static e_2 e(S_2 store, boolean locked) throws Exception {
        return new e_2(store.a.call());
    }
}
