/* Stand-in for a device SDK (the Wacom CDL pen SDK, not served here): just what the app calls. */
package com.wacom.cdl.enums;

public enum UserAction {
    TAP_BUTTON_TO_CONFIRM_CONNECTION
}
