package it.rcs.verticali.application;

import com.rcsde.platform.core.StoreCredentialsManager;

/**
 * Subscription state of the signed-in user
 */
public class Runa4Manager {

    private StoreCredentialsManager credentialsManager;

    public Runa4Manager(StoreCredentialsManager credentialsManager) {
        this.credentialsManager = credentialsManager;
    }

    /**
     * True when the signed-in user has an active product (prodotto_id) stored
     */
    public boolean hasActiveSubscription() {
        String productId = credentialsManager.getValue("prodotto_id");
        return credentialsManager.isLoggedIn() && productId != null && productId.length() > 0;
    }
}
