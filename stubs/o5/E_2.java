// Stand-in for kotlinx-coroutines' launch: r starts block in scope (an executor here).
package o5;

import java.util.concurrent.Executor;

public final class E_2 {
    public static void r(Object scope, Object context, Object start, Object block, int mask) {
        ((Executor) scope).execute((Runnable) block);
    }
}
