// Stand-in for Kotlin's enumEntries(values) under its obfuscated name; hands on to X4.a_2.
package F2;

public final class H5 {
    private H5() {
    }

    public static <E extends Enum<E>> X4.a_2<E> a(E[] values) {
        return new X4.a_2<>(values);
    }
}
