// Stand-in for the Flutter engine's message codec: a encodes a message, b decodes one.
package D4;

import java.nio.ByteBuffer;

public interface m_2 {
    ByteBuffer a(Object message);

    Object b(ByteBuffer message);
}
