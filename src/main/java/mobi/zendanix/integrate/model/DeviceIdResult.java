/*
 * Wraps one device id string, set once through the constructor.
 */
package mobi.zendanix.integrate.model;

/**
 * 服务器分配的设备号
 */
public class DeviceIdResult {
	private String deviceId;

	public DeviceIdResult(String deviceId) {
		this.deviceId = deviceId;
	}
}
