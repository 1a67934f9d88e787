/*
 * Checks that ByteData keeps its own copy of the bytes, compares and hashes only the first length
 * bytes, and prints them as lowercase hex inside "Bytes(...)".
 */
package bytes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class ByteDataTest {
    @Test
    public void copiesBytesAndPrintsHex() {
        byte[] source = {0x00, (byte) 0xff, 0x1b, 0x40};
        ByteData data = ByteData.copyOf(source);
        // Changing the source after copyOf leaves the stored bytes as they were.
        source[0] = 9;
        assertArrayEquals(new byte[]{0x00, (byte) 0xff, 0x1b, 0x40}, data.toByteArray());
        // Changing the returned array does not affect the data either, as the toString below shows
        // "ff" still in place.
        data.toByteArray()[1] = 0;
        assertEquals("Bytes(00ff1b40)", data.toString());
        assertEquals("Bytes()", new ByteData(source, 0).toString());
        // A third byte beyond length 2 is ignored, so {00,ff,05} with length 2 equals {00,ff}.
        assertEquals(new ByteData(new byte[]{0, (byte) 0xff, 5}, 2), new ByteData(new byte[]{0, (byte) 0xff}, 2));
        assertEquals(new ByteData(new byte[]{1, 2}, 2).hashCode(), ByteData.copyOf(new byte[]{1, 2}).hashCode());
        assertNotEquals(data, ByteData.copyOf(new byte[]{0x00, (byte) 0xff, 0x1b}));
    }

    @Test(expected = ArrayIndexOutOfBoundsException.class)
    public void lengthBeyondDataThrows() {
        // A length larger than the array fails at construction.
        new ByteData(new byte[2], 3);
    }

    @Test(expected = NullPointerException.class)
    public void nullDataRefused() {
        ByteData.copyOf(null);
    }
}
