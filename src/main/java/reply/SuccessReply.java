package reply;

import C4.q_2;

import java.util.Map;

/**
 * Answers a method call with its result map; posted to the main thread.
 */
public final class SuccessReply implements Runnable {
    public final q_2 result;
    public final Map<?, ?> payload;

    public SuccessReply(q_2 result, Map<?, ?> payload) {
        this.result = result;
        this.payload = payload;
    }

    @Override
    public void run() {
        result.i(payload);
    }
}
