// Stand-in for kotlinx-coroutines' Mutex: c locks, e unlocks, b runs a block under the lock.
package x5;

import java.util.concurrent.Callable;
import java.util.concurrent.locks.ReentrantLock;

public class c_2 {
    private final ReentrantLock lock = new ReentrantLock();

    public void c() {
        lock.lock();
    }

    public void e(Object owner) {
        lock.unlock();
    }

    public Object b(Callable<Object> block) throws Exception {
        c();
        try {
            return block.call();
        } finally {
            e(null);
        }
    }
}
