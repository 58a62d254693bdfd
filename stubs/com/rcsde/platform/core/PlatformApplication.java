// Replacement for the com.rcsde.platform library, which no registry serves.
package com.rcsde.platform.core;

import android.app.Application;

/**
 * Base application: keeps the instance and the registry of the platform managers
 */
public class PlatformApplication extends Application {

    private static PlatformApplication instance;

    private ManagerRegistry managerRegistry;

    public static PlatformApplication getInstance() {
        return instance;
    }

    public ManagerRegistry getManagerRegistry() {
        return managerRegistry;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        managerRegistry = new ManagerRegistry();
        managerRegistry.registerManager("rcsDePlatformStoreCredentialsManager", new StoreCredentialsManager(this));
        managerRegistry.registerManager("rcsDePlatformLogManager", new LogManager());
    }
}
