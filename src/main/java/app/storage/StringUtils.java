package app.storage;

public final class StringUtils {
    private StringUtils() {
    }

    // Concatenates a label, a value, a second label and a second value.
    public static String joinLabeled(String label, Object value, String label2, String value2) {
        return label + value + label2 + value2;
    }

    // Adds the hash of text (0 for null) to hash, then multiplies by multiplier.
    public static int combineHash(int hash, int multiplier, String text) {
        return (hash + (text == null ? 0 : text.hashCode())) * multiplier;
    }

    // A builder already holding the five parts in order.
    public static StringBuilder startBuilder(String a, String b, String c, String d, String e) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(c);
        sb.append(d);
        sb.append(e);
        return sb;
    }
}
