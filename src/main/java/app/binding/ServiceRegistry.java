/*
 * Holds a CacheMap pool and an AtomicReference slot for each registry instance, plus one static
 * ServiceModule configuration that every instance shares.
 */
package app.binding;

import service.ServiceDescriptor;
import service.ServiceModule;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import collection.CacheMap;
import scope.ServiceScope;

public final class ServiceRegistry {
    public final CacheMap pool = new CacheMap();
    /**
     * Starts out holding null; the AtomicReference lets threads read and swap the held value
     * atomically.
     */
    public final AtomicReference<Object> pending = new AtomicReference<>();
    /**
     * Built once when the class loads. Its descriptor list comes from Collections.singletonList,
     * so it has exactly one entry and cannot be resized.
     */
    public static final ServiceModule DEFAULT_CONFIG = new ServiceModule(
            Object.class, Object.class, Object.class,
            Collections.singletonList(
                    new ServiceDescriptor(
                            Object.class, Object.class, Object.class,
                            Collections.emptyList(),
                            new ServiceScope(),
                            null
                    )
            ),
            null
    );
}
