// Replacement for the com.rcsde.platform library, which no registry serves.
package com.rcsde.platform.auth;

/**
 * Credentials of the signed-in user
 */
public class UserCredentials {
}
