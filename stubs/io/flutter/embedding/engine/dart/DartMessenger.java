// Stand-in for the Flutter engine's messenger between the app and its Dart side. The platform
// side registers handlers per channel; a caller plays the Dart side: invokeMethod sends a call to
// a platform handler and hands the decoded reply to a D4.p, and setDartHandler receives what the
// platform sends.
package io.flutter.embedding.engine.dart;

import D4.ChannelError;
import D4.d_2;
import D4.e_2;
import D4.f_2;
import D4.n_2;
import D4.p;
import D4.v_2;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class DartMessenger implements f_2 {
    private final Map<String, e_2> handlers = new HashMap<>();
    private final Map<String, e_2> dartHandlers = new HashMap<>();

    public void e(String channel, ByteBuffer message, d_2 reply) {
        e_2 handler = dartHandlers.get(channel);
        if (handler != null) {
            handler.a(message, reply != null ? reply : unused -> { });
        } else if (reply != null) {
            reply.a(null);
        }
    }

    public void a(String channel, e_2 handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public void j(String channel, e_2 handler, v2.h taskQueue) {
        a(channel, handler);
    }

    /** The channels that have a platform handler. */
    public Set<String> channels() {
        return new TreeSet<>(handlers.keySet());
    }

    /** Sets the Dart side's handler for what the platform sends on channel. */
    public void setDartHandler(String channel, e_2 handler) {
        dartHandlers.put(channel, handler);
    }

    /** Sends a message from the Dart side to the platform handler of channel (none: no reply). */
    public void send(String channel, ByteBuffer message, d_2 reply) {
        e_2 handler = handlers.get(channel);
        if (handler == null) {
            reply.a(null);
            return;
        }
        handler.a(message, reply);
    }

    /** Sends a method call from the Dart side; a channel with no handler answers not implemented. */
    public void invokeMethod(String channel, String method, Object arguments, p reply) {
        send(channel, v_2.a.b(new n_2(arguments, method)), envelope -> {
            if (envelope == null) {
                reply.j();
                return;
            }
            try {
                reply.i(v_2.a.e(envelope));
            } catch (ChannelError e) {
                reply.c(e.code, e.getMessage(), e.details);
            }
        });
    }
}
