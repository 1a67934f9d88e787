// Stand-in for the camera library's fetch coroutine: runs the fetch and completes the completer.
package r;

public final class D_2 implements Runnable {
    private final G_2 fetcher;
    private final f0.h completer;

    public D_2(G_2 fetcher, f0.h completer, Object continuation) {
        this.fetcher = fetcher;
        this.completer = completer;
    }

    @Override
    public void run() {
        try {
            completer.b(fetcher.a());
        } catch (Exception e) {
            completer.d(e);
        }
    }
}
