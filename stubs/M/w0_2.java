// Stand-in for the camera library's quirk list: b finds a quirk of a type, a says if one is there.
package M;

import java.util.List;

public class w0_2 {
    public final List<Object> quirks;

    public w0_2(List<Object> quirks) {
        this.quirks = quirks;
    }

    public <T> T b(Class<T> type) {
        for (Object quirk : quirks) {
            if (type.isInstance(quirk)) {
                return type.cast(quirk);
            }
        }
        return null;
    }

    public boolean a(Class<?> type) {
        return b(type) != null;
    }
}
