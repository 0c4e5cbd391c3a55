/* Stand-in for a device SDK (the Wacom CDL pen SDK, not served here): just what the app calls. */
package com.wacom.bootstrap.lib;

import android.content.Context;

/**
 * Holds the licence the app installs. The stand-in has no vendor key to verify a licence with, so it
 * accepts none: every client creation is refused.
 */
public class LicenseBootstrap {

    private static byte[] license;

    public static void initLicense(Context context, byte[] licenseBytes) {
        license = licenseBytes;
    }

    public static void checkLicense() throws InvalidLicenseException {
        if (license == null || license.length == 0) {
            throw new InvalidLicenseException("No license installed");
        }
        throw new InvalidLicenseException("License could not be verified");
    }
}
