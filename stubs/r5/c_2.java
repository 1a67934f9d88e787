// Stand-in for kotlinx-coroutines' channel-flow builder: holds its block, context, capacity and
// overflow rule.
package r5;

import kotlinx.coroutines.channels.BufferOverflow;

public class c_2 {
    public final Object a;
    public final Object b;
    public final int c;
    public final BufferOverflow d;

    public c_2(Object block, Object context, int capacity, BufferOverflow onBufferOverflow) {
        this.a = block;
        this.b = context;
        this.c = capacity;
        this.d = onBufferOverflow;
    }
}
