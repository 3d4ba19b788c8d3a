package com.veldezo.zendanix.sdk.util;

/**
 * 设备信息: network type as in mobi.zendanix.integrate.util.DeviceInfo (1 = Wi-Fi)
 */
public class DeviceInfo {
    private int networkType;

    public DeviceInfo(int networkType) {
        this.networkType = networkType;
    }

    public int getNetworkType() {
        return networkType;
    }
}
