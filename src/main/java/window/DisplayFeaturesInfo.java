/*
 * Holds a list of display features, compared by exact class and list equality, and printed as the
 * elements joined with commas inside a WindowLayoutInfo label.
 */
package window;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class DisplayFeaturesInfo {
    public final Object features;

    public DisplayFeaturesInfo(List list) {
        this.features = list;
    }

    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        // Requires the exact same class, so a null or any other type compares unequal.
        if (object == null || !DisplayFeaturesInfo.class.equals(object.getClass())) {
            return false;
        }
        return this.features.equals(((DisplayFeaturesInfo) object).features);
    }

    public final int hashCode() {
        return this.features.hashCode();
    }

    public final String toString() {
        // A limit of -1 means no truncation, so every element is printed and the "..." marker is
        // not used.
        return CollectionsKt.joinToString((Iterable) this.features, ", ", "WindowLayoutInfo{ DisplayFeatures[", "] }", -1, "...", null);
    }
}
