// Stand-in for Firebase components' Qualified: a component type with an optional qualifier.
package l3;

import java.util.Objects;

/**
 * Unqualified types carry a null qualifier here, unlike Firebase's marker annotation class.
 */
public final class r_2 {
    public final Class<?> qualifier;
    public final Class<?> type;

    public r_2(Class<?> qualifier, Class<?> type) {
        this.qualifier = qualifier;
        this.type = type;
    }

    public static r_2 a(Class<?> type) {
        return new r_2(null, type);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof r_2 && Objects.equals(((r_2) o).qualifier, qualifier) && ((r_2) o).type.equals(type);
    }

    @Override
    public int hashCode() {
        return Objects.hash(qualifier, type);
    }
}
