package com.veldezo.zendanix.sdk.util;

import android.content.Context;

/**
 * 收集设备信息, delegating to mobi.zendanix.integrate.util.DeviceInfoCollector. Null when that
 * one returns null.
 */
public class DeviceInfoCollector {

    public static DeviceInfo collect(Context context) {
        mobi.zendanix.integrate.util.DeviceInfo info = mobi.zendanix.integrate.util.DeviceInfoCollector.collectDeviceInfo(context);
        if (info == null) {
            return null;
        }
        return new DeviceInfo(info.getNetworkType());
    }
}
