package app.lists;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class ListFactory {
    private ListFactory() {
    }

    // An immutable one-element list; the element may be null.
    public static List singletonList(Object element) {
        return CollectionsKt.listOf(element);
    }
}
