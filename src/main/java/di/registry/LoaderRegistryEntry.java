/*
 * Pairs a data class with the LoaderFactory registered for it. Both fields are set once, at
 * construction.
 */
package di.registry;

import loading.LoaderFactory;

public final class LoaderRegistryEntry {
    public final Class dataClass;
    public final LoaderFactory factory;

    public LoaderRegistryEntry(Class cls, LoaderFactory loaderFactory) {
        this.dataClass = cls;
        this.factory = loaderFactory;
    }
}
