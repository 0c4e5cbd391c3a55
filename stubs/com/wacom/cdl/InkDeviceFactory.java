/* Stand-in for a device SDK (the Wacom CDL pen SDK, not served here): just what the app calls. */
package com.wacom.cdl;

import android.content.Context;

import com.wacom.bootstrap.lib.InvalidLicenseException;
import com.wacom.bootstrap.lib.LicenseBootstrap;

/** Creates the client of a pen, once the licence check has passed. */
public class InkDeviceFactory {

    public static InkDevice createClient(Context context, InkDeviceInfo info) throws InvalidLicenseException {
        LicenseBootstrap.checkLicense();
        // not reached: the stand-in's licence check passes no licence
        throw new IllegalStateException("no pen client past the licence check");
    }
}
