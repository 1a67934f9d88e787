/*
 * Records how a method call was answered: a success value, an error code and message, or not
 * implemented. Each of the three sets answered. await drives the Robolectric main looper until one
 * of them arrives.
 */
package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/** The Dart side's view of one method-call reply. */
public final class Reply implements D4.p {
    /**
     * volatile because await polls this flag in a loop.
     */
    public volatile boolean answered;
    public boolean notImplemented;
    public Object value;
    public String errorCode;
    public String errorMessage;

    @Override
    public void i(Object result) {
        answered = true;
        value = result;
    }

    @Override
    public void c(String code, String message, Object details) {
        answered = true;
        errorCode = code;
        errorMessage = message;
    }

    @Override
    public void j() {
        answered = true;
        notImplemented = true;
    }

    /** Runs the main looper until the reply arrives, or fails after timeoutMillis. */
    public Reply await(long timeoutMillis) throws InterruptedException {
        // answered is checked right after each idle, so a reply delivered in the last pass before
        // the deadline is not lost. Even a timeout of 0 idles the looper once before failing.
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!answered) {
            shadowOf(Looper.getMainLooper()).idle();
            if (answered) {
                break;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no reply");
            }
            Thread.sleep(5);
        }
        return this;
    }
}
