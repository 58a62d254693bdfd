// Replacement for the com.rcsde.platform library, which no registry serves.
package com.rcsde.platform.core;

import java.util.HashMap;

/**
 * Managers of the application, by name
 */
public class ManagerRegistry {

    private HashMap<String, Object> managers = new HashMap<String, Object>();

    public void registerManager(String name, Object manager) {
        managers.put(name, manager);
    }

    public Object getManager(String name) {
        return managers.get(name);
    }
}
