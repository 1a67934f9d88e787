// Stand-in for the camera library's combined capture callback: a lists both callbacks.
package F2;

import java.util.Arrays;
import java.util.List;

public final class F4_2 {
    public static List<Object> a(Object first, Object second) {
        return Arrays.asList(first, second);
    }
}
