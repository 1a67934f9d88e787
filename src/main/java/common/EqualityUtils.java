/*
 * Static helpers that compare and hash values without failing on null, passing the work to
 * Kotlin's Intrinsics and the platform hash methods.
 */
package common;

import kotlin.jvm.internal.Intrinsics;

public final class EqualityUtils {
    private EqualityUtils() {
    }

    // Null-safe equality, as Kotlin's == does it.
    public static boolean equal(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    public static int hashOf(boolean value) {
        // Follows Boolean.hashCode: 1231 for true, 1237 for false.
        return Boolean.hashCode(value);
    }

    // 0 for null.
    public static int hashOf(Object value) {
        return value == null ? 0 : value.hashCode();
    }
}
