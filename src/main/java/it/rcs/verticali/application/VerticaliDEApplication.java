/*
 * After the platform's own onCreate, looks up the credentials manager by name and registers a
 * Runa4Manager built on it under "verticaliDeRuna4Manager".
 */
package it.rcs.verticali.application;

import com.rcsde.platform.core.PlatformApplication;
import com.rcsde.platform.core.StoreCredentialsManager;

/**
 * The application: registers the app managers beside the platform ones
 */
public class VerticaliDEApplication extends PlatformApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        StoreCredentialsManager credentialsManager = (StoreCredentialsManager) getManagerRegistry().getManager("rcsDePlatformStoreCredentialsManager");
        getManagerRegistry().registerManager("verticaliDeRuna4Manager", new Runa4Manager(credentialsManager));
    }
}
