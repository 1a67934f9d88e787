// Stand-in for the camera library's capture-config builder: a holds the values, f builds a copy.
package D;

import java.util.HashMap;
import java.util.Map;

public class x_2 {
    public final Map<Object, Object> a = new HashMap<>();

    public Map<Object, Object> f() {
        return new HashMap<>(a);
    }
}
