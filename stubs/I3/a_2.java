// Stand-in for the camera library's safe-close reader holder: a() closes the reader it holds.
package I3;

public class a_2 {
    public final M.i0_2 reader;
    public boolean closed;

    public a_2(M.i0_2 reader) {
        this.reader = reader;
    }

    public void a() {
        closed = true;
        if (reader instanceof AutoCloseable) {
            try {
                ((AutoCloseable) reader).close();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
