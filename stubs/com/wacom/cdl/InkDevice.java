/* Stand-in for a device SDK (the Wacom CDL pen SDK, not served here): just what the app calls. */
package com.wacom.cdl;

import com.wacom.cdl.callbacks.AlertsCallback;
import com.wacom.cdl.callbacks.ConnectionCallback;
import com.wacom.cdl.callbacks.EventCallback;

import java.util.List;

/** The client of one pen; only InkDeviceFactory makes one, past the licence check. */
public interface InkDevice {

    List<String> getAvailableDeviceServices();

    void connect(InkDeviceInfo info, byte[] appId, ConnectionCallback callback);

    void subscribe(EventCallback callback);

    void subscribe(AlertsCallback callback);
}
