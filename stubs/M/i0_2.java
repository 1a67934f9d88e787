// Stand-in for the camera library's ImageReaderProxy.
package M;

public interface i0_2 {
    G.i0_2 acquireLatestImage();

    // A reader that only hands out images has no surface or listener of its own.
    default android.view.Surface getSurface() {
        throw new UnsupportedOperationException();
    }

    default void C(h0_2 listener, java.util.concurrent.Executor executor) {
        throw new UnsupportedOperationException();
    }
}
