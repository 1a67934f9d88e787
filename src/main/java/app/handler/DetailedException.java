package app.handler;

/**
 * An error that carries its own reply: a code, a message and details, sent as they are.
 */
public final class DetailedException extends RuntimeException {
    public final String code;
    public final String message;
    public final Object details;

    public DetailedException(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.message = message;
        this.details = details;
    }
}
