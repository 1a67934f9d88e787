/*
 * Binds a data class and a resource class to the ResourceFactory for that pair. All three fields
 * are set once in the constructor.
 */
package di.registry;

import loading.ResourceFactory;

public final class TypedFactoryEntry {
    public final Class dataClass;
    public final Class resourceClass;
    public final ResourceFactory resourceFactory;

    public TypedFactoryEntry(Class dataClass, Class resourceClass, ResourceFactory resourceFactory) {
        this.dataClass = dataClass;
        this.resourceClass = resourceClass;
        this.resourceFactory = resourceFactory;
    }
}
