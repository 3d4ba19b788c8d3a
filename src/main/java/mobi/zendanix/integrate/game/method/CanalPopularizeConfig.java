/*
 * Plain mutable holder for four strings that ZhtConfigParser fills from a JSON response, using
 * optString, so absent keys become "". toString labels the object "CanalPopularizeResult", uses
 * snake_case key names and prints every value, the two keys included.
 */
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
	public void setSignKey(String signKey) {
		this.signKey = signKey;
	}
	public String getEncryptKey() {
		return encryptKey;
	}
	public void setEncryptKey(String encryptKey) {
		this.encryptKey = encryptKey;
	}
	public String getAdvertiserId() {
		return advertiserId;
	}
	public void setAdvertiserId(String advertiserId) {
		this.advertiserId = advertiserId;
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
