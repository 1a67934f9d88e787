package objects;

import java.util.Objects;

public final class ObjectsUtil {
    private ObjectsUtil() {
    }

    // True when both are null or a.equals(b).
    public static boolean equal(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
