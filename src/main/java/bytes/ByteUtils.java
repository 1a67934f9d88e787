package bytes;

/**
 * Byte-array helpers shared by the printer code.
 */
public final class ByteUtils {
    private ByteUtils() {
    }

    /** Returns a followed by b; a null side counts as empty. */
    public static byte[] concat(byte[] a, byte[] b) {
        byte[] first = a == null ? new byte[0] : a;
        byte[] second = b == null ? new byte[0] : b;
        byte[] out = new byte[first.length + second.length];
        System.arraycopy(first, 0, out, 0, first.length);
        System.arraycopy(second, 0, out, first.length, second.length);
        return out;
    }

    /** Index of the first occurrence of value in data, or -1. */
    public static int indexOf(byte[] data, byte value) {
        for (int i = 0; i < data.length; i++) {
            if (data[i] == value) {
                return i;
            }
        }
        return -1;
    }
}
