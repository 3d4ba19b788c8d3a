/*
 * Plain holder for device and channel attributes. DeviceInfoCollector fills it through the
 * setters, and toJsonString serialises it for sending or logging. Fields that are never set remain
 * 0 or null.
 */
package mobi.zendanix.integrate.util;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {
	private int gameId;
	private int packageId;
	/**
	 * DeviceInfoCollector sets 1.
	 */
	private int platform;
	private String mac;
	private String imei;
	private String imsi;
	private String model;
	/**
	 * Holds Build.VERSION.SDK_INT as set by DeviceInfoCollector, not the release name.
	 */
	private int osVersion;
	/**
	 * Code chosen in DeviceInfoCollector, where later checks override earlier ones.
	 */
	private int networkType;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Not set by DeviceInfoCollector; this field and the three channel parameters stay null unless
	 * another caller fills them.
	 */
	private String channelId;
	private String channelParam1;
	private String channelParam2;
	private String channelParam3;
	private String channelParam4;
	private String androidId;
	private String serialNumber;
	private String uuid;

	public int getGameId() {
		return gameId;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public int getPackageId() {
		return packageId;
	}

	public void setPackageId(int packageId) {
		this.packageId = packageId;
	}

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public int getOsVersion() {
		return osVersion;
	}

	public void setOsVersion(int osVersion) {
		this.osVersion = osVersion;
	}

	public int getNetworkType() {
		return networkType;
	}

	public void setNetworkType(int networkType) {
		this.networkType = networkType;
	}

	public int getScreenWidth() {
		return screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelParam1() {
		return channelParam1;
	}

	public void setChannelParam1(String channelParam1) {
		this.channelParam1 = channelParam1;
	}

	public String getChannelParam2() {
		return channelParam2;
	}

	public void setChannelParam2(String channelParam2) {
		this.channelParam2 = channelParam2;
	}

	public String getChannelParam3() {
		return channelParam3;
	}

	public void setChannelParam3(String channelParam3) {
		this.channelParam3 = channelParam3;
	}

	public String getChannelParam4() {
		return channelParam4;
	}

	public void setChannelParam4(String channelParam4) {
		this.channelParam4 = channelParam4;
	}

	public String toJsonString() {
		// Each field becomes a JSON key with the same name as the field. JSONObject.put removes a
		// key whose value is null, so unset string fields are absent from the output rather than
		// written as null, while the int fields always appear, as 0 if never set. JSONException is
		// swallowed, so a partly filled object is still returned.
		JSONObject jso = new JSONObject();
		try {
			jso.put("gameId", gameId);
			jso.put("packageId", packageId);
			jso.put("platform", platform);
			jso.put("mac", mac);
			jso.put("imei", imei);
			jso.put("imsi", imsi);
			jso.put("model", model);
			jso.put("osVersion", osVersion);
			jso.put("networkType", networkType);
			jso.put("screenWidth", screenWidth);
			jso.put("screenHeight", screenHeight);
			jso.put("channelId", channelId);
			jso.put("channelParam1", channelParam1);
			jso.put("channelParam2", channelParam2);
			jso.put("channelParam3", channelParam3);
			jso.put("channelParam4", channelParam4);
			jso.put("androidId", androidId);
			jso.put("serialNumber", serialNumber);
			jso.put("uuid", uuid);
		} catch (JSONException e) {
		}
        // The full JSON, including device identifiers, is logged only while Logger.debugEnabled is
        // true.
        Logger.debug("deviceInfo to json=" + jso.toString());
		return jso.toString();
	}

	public String getAndroidId() {
		return androidId;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

}
