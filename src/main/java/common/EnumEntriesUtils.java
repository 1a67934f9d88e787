package common;

public final class EnumEntriesUtils {
    private EnumEntriesUtils() {
    }

    // The constants as an immutable list in declaration order.
    public static <E extends Enum<E>> X4.a_2<E> enumEntries(E[] values) {
        return new X4.a_2<>(values);
    }
}
