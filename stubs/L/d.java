// Stand-in for the camera library's surface-termination task: releases the reader holder a.
package L;

public class d implements Runnable {
    public final Object a;

    public d(Object reader, int kind) {
        this.a = reader;
    }

    public void run() {
        if (a != null) {
            ((I3.a_2) a).a();
        }
    }
}
