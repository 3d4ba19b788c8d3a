/*
 * Serializable holder for a response that carries a status code, a message and one DeviceInfo
 * record of device identifiers. The outer class and the nested DeviceInfo are plain getter/setter
 * beans with no checks, so every field stays null until a caller sets it.
 */
package mobi.zendanix.integrate.model;

import java.io.Serializable;

public class DeviceInfoResult implements Serializable {
	
	private String code;				//错误码
	
	private String message;				//错误信息			

	private DeviceInfo resultData;		//数据集合
	
	/**
	 * Declared static, so it can be created and serialized without an enclosing DeviceInfoResult
	 * instance.
	 */
	public static class DeviceInfo implements Serializable {
		private String mac;				//mac地址
		
		private String imei;			//设备号
		
		private String imsi;			//Sim卡标识
		
		private String androidId;
		
		private String serialNumber;	//序列号
		
		private String uuid;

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

		@Override
		public String toString() {
			return "ResultData{" +
					"mac='" + mac + '\'' +
					", imei='" + imei + '\'' +
					", imsi='" + imsi + '\'' +
					", androidId='" + androidId + '\'' +
					", serialNumber='" + serialNumber + '\'' +
					", uuid='" + uuid + '\'' +
					'}';
		}
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public DeviceInfo getResultData() {
		return resultData;
	}

	public void setResultData(DeviceInfo resultData) {
		this.resultData = resultData;
	}
	
	
}
