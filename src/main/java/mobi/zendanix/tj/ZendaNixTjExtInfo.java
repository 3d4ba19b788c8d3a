/*
 * Optional extra fields of a stats event, covering role, currency and phone-number results. Every
 * field is a reference type starting at null, and toJson writes only the non-null ones, so a fresh
 * object yields an empty JSON object.
 */
package mobi.zendanix.tj;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计事件的扩展信息（角色、货币、手机号获取结果等），未设置的字段不上报
 */
public class ZendaNixTjExtInfo {
	private String key;
	private String appId;
	// 角色
	private String vip;
	private String level;
	private String roleName;
	private String roleId;
	private String roleLevel;
	private String serverName;
	private String serverId;
	/**
	 * Boxed so that unset can be null and left out. The setters take primitives, so once a value
	 * is set, even 0 is reported.
	 */
	private Long totalCoin;
	private String sociaty;
	private String extInfo;
	// 货币
	private Long coinTime;
	private Integer coinNumber;
	private String extStr;
	// 手机号获取
	private String tyResult;
	private String tyPhoneNum;

	public void setKey(String key) {
		this.key = key;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public void setLevel(String level) {
		this.level = level;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	/**
	 * Autoboxes, so after setTotalCoin(0) the JSON contains "total_coin":0.
	 */
	public void setTotalCoin(long totalCoin) {
		this.totalCoin = totalCoin;
	}

	public void setSociaty(String sociaty) {
		this.sociaty = sociaty;
	}

	public void setExtInfo(String extInfo) {
		this.extInfo = extInfo;
	}

	public void setCoinTime(long coinTime) {
		this.coinTime = coinTime;
	}

	public void setCoinNumber(int coinNumber) {
		this.coinNumber = coinNumber;
	}

	public void setExtStr(String extStr) {
		this.extStr = extStr;
	}

	public void setTyResult(String tyResult) {
		this.tyResult = tyResult;
	}

	public void setTyPhoneNum(String tyPhoneNum) {
		this.tyPhoneNum = tyPhoneNum;
	}

	/**
	 * 上报用的 JSON，null 字段不写入
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		// Putting null removes the key, which is how unset fields stay out of the report.
		json.put("key", key);
		json.put("app_id", appId);
		json.put("vip", vip);
		json.put("level", level);
		json.put("role_name", roleName);
		json.put("role_id", roleId);
		json.put("role_level", roleLevel);
		json.put("server_name", serverName);
		json.put("server_id", serverId);
		json.put("total_coin", totalCoin);
		json.put("sociaty", sociaty);
		json.put("ext_info", extInfo);
		json.put("coin_time", coinTime);
		json.put("coin_number", coinNumber);
		json.put("ext_str", extStr);
		json.put("ty_result", tyResult);
		json.put("ty_phone_num", tyPhoneNum);
		return json;
	}

	@Override
	public String toString() {
		try {
			return toJson().toString();
		} catch (JSONException e) {
			// Falls back to the default Object string if building the JSON fails.
			return super.toString();
		}
	}
}
