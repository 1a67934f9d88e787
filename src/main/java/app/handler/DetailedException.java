package app.handler;

/**
 * An error that carries its own reply: a code, a message and details, sent as they are.
 */
public final class DetailedException extends RuntimeException {
    public final String first;
    public final String second;
    public final Object third;

    public DetailedException(String code, String message, Object details) {
        super(message);
        this.first = code;
        this.second = message;
        this.third = details;
    }
}
