// Stand-in for Kotlin's EmptyCoroutineContext: a hands on to kotlin-stdlib's.
package U4;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

public final class j_2 {
    public static final CoroutineContext a = EmptyCoroutineContext.INSTANCE;
}
