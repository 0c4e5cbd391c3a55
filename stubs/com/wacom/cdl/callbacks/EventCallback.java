/* Stand-in for a device SDK (the Wacom CDL pen SDK, not served here): just what the app calls. */
package com.wacom.cdl.callbacks;

import com.wacom.cdl.enums.InkDeviceEvent;

public interface EventCallback {

    void onEvent(InkDeviceEvent event, Object value);
}
