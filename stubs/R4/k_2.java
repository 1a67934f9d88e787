// Stand-in for Kotlin's obfuscated collection helpers; hands on to kotlin-stdlib.
package R4;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class k_2 {
    // joinToString with the given separator, prefix, postfix and transform, no limit; defaults is
    // the default-argument mask of the callers, which pass every argument they rely on.
    public static String u(Iterable items, CharSequence separator, CharSequence prefix, CharSequence postfix, Function1 transform, int defaults) {
        return CollectionsKt.joinToString(items, separator, prefix, postfix, -1, "...", transform);
    }

    // toList: a copy of the items as a list.
    public static java.util.List F(Iterable items) {
        return CollectionsKt.toList(items);
    }
}
