// Stand-in for the Flutter engine's binary reply: a receives the encoded reply (null: none).
package D4;

import java.nio.ByteBuffer;

public interface d_2 {
    void a(ByteBuffer reply);
}
