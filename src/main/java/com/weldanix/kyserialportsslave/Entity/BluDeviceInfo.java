package com.weldanix.kyserialportsslave.Entity;

/**
 * A Bluetooth device shown in the classic device list.
 */
public class BluDeviceInfo {
    private String deviceName;
    private String deviceAddr;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceAddr() {
        return deviceAddr;
    }

    public void setDeviceAddr(String deviceAddr) {
        this.deviceAddr = deviceAddr;
    }
}
