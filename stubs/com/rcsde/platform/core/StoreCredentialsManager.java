// Replacement for the com.rcsde.platform library, which no registry serves.
// It stands in for the sign-in service: it starts signed out, and a user is a stored "runaid".
package com.rcsde.platform.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.rcsde.platform.auth.UserCredentials;
import com.rcsde.platform.exception.PlatformException;

/**
 * Values of the signed-in user, kept in the SharedPreferences "rcsDePlatformStoreCredentials"
 */
public class StoreCredentialsManager {

    private SharedPreferences preferences;

    public StoreCredentialsManager(Context context) {
        preferences = context.getSharedPreferences("rcsDePlatformStoreCredentials", Context.MODE_PRIVATE);
    }

    public String getValue(String key) {
        return preferences.getString(key, null);
    }

    public UserCredentials getCredentials() throws PlatformException {
        return isLoggedIn() ? new UserCredentials() : null;
    }

    public boolean isLoggedIn() {
        return getValue("runaid") != null;
    }
}
