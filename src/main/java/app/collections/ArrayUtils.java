package app.collections;

import java.util.List;

import kotlin.collections.ArraysKt;

public final class ArrayUtils {
    private ArrayUtils() {
    }

    // A fixed-size list view backed by the array.
    public static List asList(Object[] array) {
        return ArraysKt.asList(array);
    }
}
