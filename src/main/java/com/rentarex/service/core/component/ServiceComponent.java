/*
 * Keeps a list of modules that a service finds by their type. Lookups scan the list in the order
 * the modules were added.
 */
package com.rentarex.service.core.component;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the modules a service works with, looked up by type.
 */
public class ServiceComponent {

    /**
     * Insertion order decides which module wins when several match one type, for example a
     * subclass and its parent.
     */
    private final List<Object> modules = new ArrayList<>();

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
