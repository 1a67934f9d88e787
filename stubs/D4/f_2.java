// Stand-in for the Flutter engine's binary messenger: e sends to the Dart side, a and j set the
// platform handler of a channel (j with a task queue).
package D4;

import java.nio.ByteBuffer;

public interface f_2 {
    void e(String channel, ByteBuffer message, d_2 reply);

    void a(String channel, e_2 handler);

    void j(String channel, e_2 handler, v2.h taskQueue);
}
