package mobi.zendanix.integrate.game.method;

public class CanalPopularizeConfig {
	private String appid;
	private String signKey;
	private String encryptKey;
	private String advertiserId;
	public String getAppid() {
		return appid;
	}
	public void setAppid(String appid) {
		this.appid = appid;
	}
	public String getSignKey() {
		return signKey;
	}
	public void setSignKey(String sign_key) {
		this.signKey = sign_key;
	}
	public String getEncryptKey() {
		return encryptKey;
	}
	public void setEncryptKey(String encrypt_key) {
		this.encryptKey = encrypt_key;
	}
	public String getAdvertiserId() {
		return advertiserId;
	}
	public void setAdvertiserId(String advertiser_id) {
		this.advertiserId = advertiser_id;
	}
	@Override
	public String toString() {
		return "CanalPopularizeResult{" +
				"appid='" + appid + '\'' +
				", sign_key='" + signKey + '\'' +
				", encrypt_key='" + encryptKey + '\'' +
				", advertiser_id='" + advertiserId + '\'' +
				'}';
	}


}
