// Stand-in for kotlinx-coroutines' Job: invokeOnCompletion registers a completion handler.
package o5;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public interface s0_2 {
    Object invokeOnCompletion(Function1<? super Throwable, Unit> handler);
}
