// Stand-in for the camera library's processing node: a the JPEG-metadata quirk flag, b the quirks,
// c the executor it processes on.
package L;

import java.util.concurrent.Executor;

public class f_2 {
    public boolean a;
    public Object b;
    public Executor c;
}
