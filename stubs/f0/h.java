// Stand-in for AndroidX concurrent's CallbackToFutureAdapter.Completer: b sets the value, d the
// failure, c cancels; it holds the outcome.
package f0;

public class h {
    public Object value;
    public Throwable exception;
    public boolean cancelled;

    public boolean b(Object value) {
        this.value = value;
        return true;
    }

    public boolean c() {
        this.cancelled = true;
        return true;
    }

    public boolean d(Throwable exception) {
        this.exception = exception;
        return true;
    }
}
