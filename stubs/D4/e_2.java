// Stand-in for the Flutter engine's binary message handler of one channel.
package D4;

import java.nio.ByteBuffer;

public interface e_2 {
    void a(ByteBuffer message, d_2 reply);
}
