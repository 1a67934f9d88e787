package objects;

import common.EqualityUtils;

public final class ObjectsUtil {
    private ObjectsUtil() {
    }

    // True when both are null or a.equals(b); the same rule as EqualityUtils.equal.
    public static boolean equal(Object a, Object b) {
        return EqualityUtils.equal(a, b);
    }
}
