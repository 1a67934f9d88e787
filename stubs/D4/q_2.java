// Stand-in for the Flutter engine's method codec: calls and reply envelopes to and from bytes.
package D4;

import java.nio.ByteBuffer;

public interface q_2 {
    /** Decodes a method call. */
    n_2 a(ByteBuffer message);

    /** Encodes a method call. */
    ByteBuffer b(n_2 call);

    /** Encodes a success envelope. */
    ByteBuffer c(Object result);

    /** Encodes an error envelope. */
    ByteBuffer d(String code, String message, Object details);

    /** Decodes an envelope: the result, or ChannelError for an error envelope. */
    Object e(ByteBuffer envelope);
}
