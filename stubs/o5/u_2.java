// Stand-in for kotlinx-coroutines' CompletableDeferred: B completes it once.
package o5;

public class u_2 {
    private boolean completed;
    public Object value;

    public synchronized boolean isCompleted() {
        return completed;
    }

    public synchronized boolean B(Object value) {
        if (completed) {
            return false;
        }
        this.value = value;
        completed = true;
        return true;
    }
}
