// Stand-in for the Flutter engine's standard method codec: a call is [method, arguments], a
// success envelope [result], an error envelope [code, message, details].
package D4;

import java.nio.ByteBuffer;

public final class v_2 extends SerialCodec implements q_2 {
    public static final v_2 a = new v_2();

    public n_2 a(ByteBuffer message) {
        Object[] call = (Object[]) b(message);
        return new n_2(call[1], (String) call[0]);
    }

    public ByteBuffer b(n_2 call) {
        return a((Object) new Object[]{call.a, call.b});
    }

    public ByteBuffer c(Object result) {
        return a((Object) new Object[]{result});
    }

    public ByteBuffer d(String code, String message, Object details) {
        return a((Object) new Object[]{code, message, details});
    }

    public Object e(ByteBuffer envelope) {
        Object[] values = (Object[]) b(envelope);
        if (values.length == 1) {
            return values[0];
        }
        throw new ChannelError((String) values[0], (String) values[1], values[2]);
    }
}
