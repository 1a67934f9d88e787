package app.storage;

import D4.b_2;
import D4.d_2;
import D4.e_2;
import D4.m_2;
import D4.n_2;
import D4.o_2;
import D4.q_2;

import java.nio.ByteBuffer;

/**
 * Wraps a channel's handler as the messenger's binary handler: kind 14 decodes a message for a
 * message handler and encodes its reply; kind 15 decodes a method call for a method-call handler
 * and encodes its answer as a success or error envelope, or no reply for "not implemented".
 */
public final class IncomingHandler implements e_2 {
    private final TaggedDispatcher channel;
    private final Object handler;
    private final int kind;

    public IncomingHandler(TaggedDispatcher channel, Object handler, int kind, boolean flag) {
        this.channel = channel;
        this.handler = handler;
        this.kind = kind;
    }

    public void a(ByteBuffer message, d_2 reply) {
        if (kind == 14) {
            m_2 codec = (m_2) channel.tertiary;
            ((b_2) handler).a(codec.b(message), value -> reply.a(codec.a(value)));
            return;
        }
        q_2 codec = (q_2) channel.tertiary;
        n_2 call = codec.a(message);
        try {
            ((o_2) handler).K(call, new C4.q_2() {
                public void i(Object result) {
                    reply.a(codec.c(result));
                }

                public void c(String code, String errorMessage, Object details) {
                    reply.a(codec.d(code, errorMessage, details));
                }

                public void j() {
                    reply.a(null);
                }
            });
        } catch (RuntimeException e) {
            reply.a(codec.d("error", e.getMessage(), null));
        }
    }
}
