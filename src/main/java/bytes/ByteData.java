/*
 * Immutable wrapper for a byte array: the constructor copies the first length bytes, toByteArray
 * hands out a fresh copy, and equality and hashing go by content, not by array identity.
 */
package bytes;

import F2.n6;

import java.util.Arrays;

public final class ByteData {
    public final byte[] bytes;

    /**
     * length must be from 0 to data.length; a negative length throws when the array is allocated,
     * and a larger one throws in arraycopy.
     */
    public ByteData(byte[] data, int length) {
        byte[] copy = new byte[length];
        this.bytes = copy;
        System.arraycopy(data, 0, copy, 0, length);
    }

    public static ByteData copyOf(byte[] data) {

        if (data == null) {
            throw new NullPointerException("data must be non-null");
        }

        int length = data.length;

        if (length > data.length) {

            length = data.length;

        }

        return new ByteData(data, length);

    }

    /**
     * Returns a new array each time, so callers cannot change the stored bytes.
     */
    public final byte[] toByteArray() {
        int length = this.bytes.length;
        byte[] copy = new byte[length];
        System.arraycopy(this.bytes, 0, copy, 0, length);
        return copy;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof ByteData)) {
            return false;
        }
        return Arrays.equals(((ByteData) obj).bytes, this.bytes);
    }

    public final int hashCode() {
        return Arrays.hashCode(this.bytes);
    }

    public final String toString() {
        return "Bytes(" + n6.b(this.bytes) + ')';
    }
}
