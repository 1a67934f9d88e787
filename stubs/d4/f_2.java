// Stand-in for the secure-storage plugin's options: the option map o, the preferences name c(),
// the namespace b(), whether a storage namespace is set f(), key prefix c and resetOnError d.
package d4;

import java.util.Map;

public class f_2 {
    public final Map<String, Object> o;
    public final String c;
    public final boolean d;

    public f_2(Map<String, Object> o) {
        this.o = o;
        Object prefix = o.get("keyPrefix");
        this.c = prefix == null ? "" : (String) prefix;
        this.d = Boolean.TRUE.equals(o.get("resetOnError"));
    }

    public String b() {
        return (String) o.get("namespace");
    }

    public String c() {
        Object name = o.get("sharedPreferencesName");
        String base = name == null ? "FlutterSecureStorage" : (String) name;
        return f() ? base + "_" + o.get("storageNamespace") : base;
    }

    public boolean f() {
        return o.containsKey("storageNamespace");
    }
}
