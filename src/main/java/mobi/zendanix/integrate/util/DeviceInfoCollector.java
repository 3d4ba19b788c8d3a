/*
 * Builds a DeviceInfo snapshot from Android system services: the package id from manifest
 * metadata, the wlan0 MAC, phone identifiers when READ_PHONE_STATE is granted, Android ID, serial,
 * model, SDK level, a network type code and screen size. A null context returns null. Any
 * exception during collection also returns null, discarding the partial result.
 */
package mobi.zendanix.integrate.util;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import mobi.zendanix.integrate.activity.view.PermissionsManager;

public class DeviceInfoCollector {
	public static final String PACKAGE_ID_KEY = "ZENDANIX_PACKAGE_ID";

	/**
	 * 收集设备信息
	 */
	public static DeviceInfo collectDeviceInfo(Context context) {
		if (context == null) {
			return null;
		}
		try {
			DeviceInfo info = new DeviceInfo();
			// Passes 0 as the default when the metadata key is absent.
			info.setPackageId(MetaDataReader.getInt(context, PACKAGE_ID_KEY, 0));
			info.setPlatform(1);
			info.setMac(getMac());
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				// 动态判断是否有电话权限，没有的话不能获取imei和imsi
				if (PermissionsManager.hasPermission(context, Manifest.permission.READ_PHONE_STATE)) {
					info.setImei(tm.getDeviceId());
					info.setImsi(tm.getSubscriberId());
				}
				info.setAndroidId(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
				info.setSerialNumber(Build.SERIAL);
				// The network type is set in stages, and the last stage wins. Telephony types give
				// 2, 3 or 5; a default proxy host overrides that with 4; a connected Wi-Fi network
				// overrides with 1; no connected network overrides with 0. For example, a phone on
				// Wi-Fi with a proxy configured ends at 1.
				switch (tm.getNetworkType()) {
				case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
				case TelephonyManager.NETWORK_TYPE_IDEN:
					info.setNetworkType(2);
					break;
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
					info.setNetworkType(3);
					break;
				default:
					info.setNetworkType(5);
					break;
				}
				String host = Proxy.getDefaultHost();
				if (host != null) {
					info.setNetworkType(4);
				}
			}

			info.setModel(Build.MODEL);
			info.setOsVersion(Build.VERSION.SDK_INT);

			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cm != null) {
				NetworkInfo ni = cm.getActiveNetworkInfo();
				if (ni != null && ni.isConnected()) {
					if (ni.getType() == ConnectivityManager.TYPE_WIFI) {
						info.setNetworkType(1);
					}
				} else {
					info.setNetworkType(0);
				}
			}
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			// Screen size is recorded only when the window service is available; otherwise it
			// stays 0.
			if (wm != null) {
				Display display = wm.getDefaultDisplay();
				info.setScreenWidth(display.getWidth());
				info.setScreenHeight(display.getHeight());
			}

			return info;
		} catch (Exception e) {
			return null;
		}

	}

	public static String getMac() {
		String defaultMac = "02:00:00:00:00:00";
		try {
			// Only the interface named wlan0 (any case) is read. Its bytes become uppercase hex
			// pairs joined by colons, so bytes 0x1A and 0x2B give "1A:2B". If wlan0 has no
			// hardware address, an empty string is returned; if there is no wlan0 or an exception
			// occurs, the fixed default is returned.
			List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : all) {
				if (!nif.getName().equalsIgnoreCase("wlan0"))
					continue;

				byte[] macBytes = nif.getHardwareAddress();
				if (macBytes == null) {
					return "";
				}

				StringBuilder macBuilder = new StringBuilder();
				for (byte b : macBytes) {
					macBuilder.append(String.format("%02X:", b));
				}

				// Removes the trailing colon left by the loop.
				if (macBuilder.length() > 0) {
					macBuilder.deleteCharAt(macBuilder.length() - 1);
				}
				return macBuilder.toString();
			}
		} catch (Exception ex) {
		}
		return defaultMac;
	}

}
