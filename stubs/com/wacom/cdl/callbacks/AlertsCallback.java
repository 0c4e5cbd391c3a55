/* Stand-in for a device SDK (the Wacom CDL pen SDK, not served here): just what the app calls. */
package com.wacom.cdl.callbacks;

import com.wacom.cdl.enums.AlertType;

public interface AlertsCallback {

    void onAlert(AlertType alert);
}
