/* Stand-in for a device SDK (the Wacom CDL pen SDK, not served here): just what the app calls. */
package com.wacom.cdl.enums;

public enum AlertType {
    LOW_BATTERY, CONNECTION_LOST
}
