// Stand-in for Firebase components' restricted container: a get by class (a), by qualified type
// (b), a set provider (d) and a provider (e), all looked up in the components it holds.
package B;

import java.util.Map;

public final class a_2 implements l3.b_2 {
    private final Map<Object, Object> components;

    public a_2(Map<Object, Object> components) {
        this.components = components;
    }

    public Object a(Class<?> type) {
        return components.get(type);
    }

    public Object b(l3.r_2 type) {
        return components.get(type);
    }

    public Object d(l3.r_2 type) {
        return components.get(type);
    }

    public Object e(Class<?> type) {
        return components.get(type);
    }
}
