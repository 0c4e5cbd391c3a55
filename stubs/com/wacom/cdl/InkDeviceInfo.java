/* Stand-in for a device SDK (the Wacom CDL pen SDK, not served here): just what the app calls. */
package com.wacom.cdl;

import com.wacom.cdl.enums.DeviceType;

import java.io.Serializable;

/** A pen seen by the scanner. */
public class InkDeviceInfo implements Serializable {

    private String name;
    private String address;
    private DeviceType deviceType;

    public InkDeviceInfo(String name, String address, DeviceType deviceType) {
        this.name = name;
        this.address = address;
        this.deviceType = deviceType;
    }

    public DeviceType getDeviceType() {
        return deviceType;
    }
}
