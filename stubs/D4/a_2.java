// Stand-in for the Flutter engine's reply wrappers of a channel: kind 0 decodes a basic message
// reply for a D4.c_2, kind 1 decodes a method reply envelope for a D4.p.
package D4;

import app.storage.TaggedDispatcher;

import java.nio.ByteBuffer;

public final class a_2 implements d_2 {
    private final int kind;
    private final TaggedDispatcher channel;
    private final Object callback;

    public a_2(int kind, TaggedDispatcher channel, Object callback) {
        this.kind = kind;
        this.channel = channel;
        this.callback = callback;
    }

    public void a(ByteBuffer reply) {
        if (kind == 0) {
            ((c_2) callback).a(((m_2) channel.tertiary).b(reply));
            return;
        }
        p result = (p) callback;
        if (reply == null) {
            result.j();
            return;
        }
        try {
            result.i(((q_2) channel.tertiary).e(reply));
        } catch (ChannelError e) {
            result.c(e.code, e.getMessage(), e.details);
        }
    }
}
