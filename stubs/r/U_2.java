// Stand-in for the camera library's frame analyzer: c is its ring buffer of images (b, newest
// first, guarded by lock c; G takes out the oldest; d_2 is the remove callback, or null).
package r;

import java.util.ArrayDeque;

public final class U_2 {
    public final Ring c = new Ring();

    public static final class Ring {
        public final ArrayDeque<Object> b = new ArrayDeque<>();
        public final Object c = new Object();
        public Object d_2;

        public Object G() {
            return b.pollLast();
        }
    }
}
