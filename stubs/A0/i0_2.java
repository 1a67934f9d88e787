// Stand-in for the data store actor's completion hook: hands the cause on to the handler a.
package A0;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class i0_2 implements Function1<Throwable, Unit> {
    public final N_2 a;
    public final Object b;

    public i0_2(N_2 onCompletion, Object actor) {
        this.a = onCompletion;
        this.b = actor;
    }

    public Unit invoke(Throwable cause) {
        a.a(cause);
        return Unit.INSTANCE;
    }
}
