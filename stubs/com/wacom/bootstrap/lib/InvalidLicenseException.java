/* Stand-in for a device SDK (the Wacom CDL pen SDK, not served here): just what the app calls. */
package com.wacom.bootstrap.lib;

/** Thrown when the pen SDK's licence is missing or not valid. */
public class InvalidLicenseException extends Exception {

    public InvalidLicenseException(String message) {
        super(message);
    }
}
