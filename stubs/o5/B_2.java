// Stand-in for kotlinx-coroutines' CoroutineScope: a is its context.
package o5;

import kotlin.coroutines.CoroutineContext;

public interface B_2 {
    CoroutineContext a();
}
