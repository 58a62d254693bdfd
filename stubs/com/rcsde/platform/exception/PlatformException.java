// Replacement for the com.rcsde.platform library, which no registry serves.
package com.rcsde.platform.exception;

public class PlatformException extends Exception {
}
