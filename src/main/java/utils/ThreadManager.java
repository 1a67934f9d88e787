/*
 * Lazily creates one shared instance behind a synchronized getter, and starts each given runnable
 * on a new thread under the given name, returning that thread.
 */
package utils;

/**
 * Starts the printer's worker threads under their names.
 */
public final class ThreadManager {
    public static ThreadManager instance;

    public static synchronized ThreadManager getInstance() {
        if (instance == null) {
            instance = new ThreadManager();
        }
        return instance;
    }

    public Thread start(Runnable runnable, String name) {
        Thread thread = new Thread(runnable, name);
        thread.start();
        return thread;
    }
}
