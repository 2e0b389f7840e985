package com.rentarex.service.core.component;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the modules a service works with, looked up by type.
 */
public class ServiceComponent {

    /**
     * Added on the main thread, read by request workers.
     */
    private final List<Object> modules = new CopyOnWriteArrayList<>();

    public void addModule(Object module) {
        modules.add(module);
    }

    /**
     * The first module added that is an instance of type, or null if there is none.
     */
    public <M> M getModule(Class<M> type) {
        for (Object module : modules) {
            if (type.isInstance(module)) {
                return type.cast(module);
            }
        }

        return null;
    }
}
