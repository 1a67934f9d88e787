// Stand-in for the emoji library's metadata entry: b is the item table at index in the repo's
// list table, a(i) its i-th codepoint.
package F0;

import app.storage.TaggedDispatcher;

import java.nio.ByteBuffer;

public class q_2 {
    public final TaggedDispatcher a;
    public final int index;

    public q_2(TaggedDispatcher repo, int index) {
        this.a = repo;
        this.index = index;
    }

    private static int vector(G0.b_2 table, int field) {
        int position = table.a(field) + table.a;
        return position + ((ByteBuffer) table.d_2).getInt(position) + 4;
    }

    public G0.b_2 b() {
        G0.b_2 list = (G0.b_2) a.primary;
        ByteBuffer buffer = (ByteBuffer) list.d_2;
        int element = vector(list, 6) + index * 4;
        return new G0.b_2(buffer, element + buffer.getInt(element));
    }

    public int a(int i) {
        G0.b_2 item = b();
        return ((ByteBuffer) item.d_2).getInt(vector(item, 16) + i * 4);
    }
}
