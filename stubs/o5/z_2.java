// Stand-in for kotlinx-coroutines' Job key: b.
package o5;

import kotlin.coroutines.CoroutineContext;

public final class z_2 {
    public static final CoroutineContext.Key<CoroutineContext.Element> b = new CoroutineContext.Key<CoroutineContext.Element>() {
    };
}
