package app.result;

/**
 * Outcome of a call: value is the success value, or a Failure holding what was thrown.
 */
public final class Result {
    public final Object value;

    public Result(Object value) {
        this.value = value;
    }

    // The throwable of a failed value, or null when value is a success.
    public static Throwable exceptionOf(Object value) {
        if (value instanceof Failure) {
            return ((Failure) value).exception;
        }
        return null;
    }
}
