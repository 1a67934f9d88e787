// Stand-in for Kotlin's mapOf(vararg pairs) under its obfuscated name: the pairs as an ordered map.
package R4;

import java.util.LinkedHashMap;
import java.util.Map;

import Q4.g_2;

public final class v_2 {
    private v_2() {
    }

    public static Map<Object, Object> f(g_2... pairs) {
        Map<Object, Object> map = new LinkedHashMap<>();
        for (g_2 pair : pairs) {
            map.put(pair.first, pair.second);
        }
        return map;
    }
}
