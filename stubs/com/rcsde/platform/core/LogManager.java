// Replacement for the com.rcsde.platform library, which no registry serves.
package com.rcsde.platform.core;

import android.util.Log;

public class LogManager {

    public void logException(String tag, Exception e) {
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
