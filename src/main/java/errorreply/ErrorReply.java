package errorreply;

import C4.q_2;

/**
 * Answers a method call with an error; posted to the main thread. kind is the caller's reply
 * kind (always an error here).
 */
public final class ErrorReply implements Runnable {
    public final q_2 result;
    public final String code;
    public final String message;

    public ErrorReply(q_2 result, String code, String message, int kind) {
        this.result = result;
        this.code = code;
        this.message = message;
    }

    @Override
    public void run() {
        result.c(code, message, null);
    }
}
