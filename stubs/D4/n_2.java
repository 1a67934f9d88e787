// Stand-in for the Flutter engine's MethodCall: a is the method name, b the arguments; a(key)
// reads one argument from a map argument.
package D4;

import java.util.Map;

public final class n_2 {
    public final String a;
    public final Object b;

    public n_2(Object arguments, String method) {
        this.a = method;
        this.b = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T a(String key) {
        if (b == null) {
            return null;
        }
        if (b instanceof Map) {
            return (T) ((Map<?, ?>) b).get(key);
        }
        throw new ClassCastException();
    }
}
