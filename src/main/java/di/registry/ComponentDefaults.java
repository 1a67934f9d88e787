/*
 * Holds a static DEFAULT_ENTRY built with Object.class in every class slot and one nested entry
 * using an empty list and ObjectFactory(0). Each instance also has an ObjectPool(0) and an
 * AtomicReference that starts as null.
 */
package di.registry;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import pools.ObjectPool;
import factories.ObjectFactory;
import u1.A_2;
import u1.n_2;

public final class ComponentDefaults {

    public static final A_2 DEFAULT_ENTRY = new A_2(Object.class, Object.class, Object.class, Collections.singletonList(new n_2(Object.class, Object.class, Object.class, Collections.emptyList(), new ObjectFactory(0), null)), null);
    public final ObjectPool pool = new ObjectPool(0);
    public final AtomicReference cachedValue = new AtomicReference();

}
