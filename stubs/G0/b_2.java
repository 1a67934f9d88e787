// Stand-in for a flatbuffers table: bytes d_2, table position a; a(field) is a field's offset
// or 0 when the field is absent.
package G0;

import java.nio.ByteBuffer;

public class b_2 {
    public final int a;
    public final Object d_2;

    public b_2(ByteBuffer buffer, int position) {
        this.d_2 = buffer;
        this.a = position;
    }

    public int a(int field) {
        ByteBuffer buffer = (ByteBuffer) d_2;
        int vtable = a - buffer.getInt(a);
        return field < buffer.getShort(vtable) ? buffer.getShort(vtable + field) : 0;
    }
}
