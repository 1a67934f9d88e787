// Stand-in for the camera library's capture node: input edge d_2, reader holders b and c, and
// the images handed to it e.
package j2;

import java.util.ArrayList;
import java.util.List;

public class k_2 {
    public Object d_2;
    public Object b;
    public Object c;
    public final List<Object> e = new ArrayList<>();

    public k_2(int kind, boolean flag) {
    }
}
