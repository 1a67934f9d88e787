package app.result;

/**
 * The value a failed Result holds in place of a success value.
 */
public final class Failure {
    public final Throwable exception;

    public Failure(Throwable exception) {
        this.exception = exception;
    }
}
