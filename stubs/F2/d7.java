// Stand-in for kotlinx-coroutines' Channel factory: a gives a queue of the given capacity.
package F2;

import java.util.concurrent.LinkedBlockingQueue;

public final class d7 {
    public static LinkedBlockingQueue<Object> a(int capacity, Object onBufferOverflow, Object onUndeliveredElement, int mask) {
        return new LinkedBlockingQueue<>(capacity);
    }
}
