// Stand-in for the crypto library's output-prefix helper: a the empty prefix, a(id) the legacy
// prefix (0x00 and the id), b(id) the TINK prefix (0x01 and the id).
package Y2;

import java.nio.ByteBuffer;

public final class s_2 {
    public static final f3.a_2 a = new f3.a_2(new byte[0]);

    public static f3.a_2 a(Integer id) {
        return new f3.a_2(ByteBuffer.allocate(5).put((byte) 0).putInt(id).array());
    }

    public static f3.a_2 b(Integer id) {
        return new f3.a_2(ByteBuffer.allocate(5).put((byte) 1).putInt(id).array());
    }
}
