/*
 * A stats event record in two parts. The common fields cover SDK, channel, game and package. The
 * event fields hold the key, the user ids and the ad-platform values, plus a ZendaNixTjExtInfo
 * created with the object. ZendaNixTjSdk calls mergeBase to fill the event's unset common fields
 * from its stored base info, and toJson then turns the event into the report body. Event fields
 * and ext info are never merged.
 */
package mobi.zendanix.tj;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计事件信息。applicationInit 填写的公共信息（sdk、渠道、游戏）由 ZendaNixTjSdk.create 保存，
 * 每个事件上报前合并进来；事件自己的字段优先。
 */
public class ZendaNixTjEventInfo {
	// 公共信息
	private String sdkId;
	private String channelLabel;
	private String channelVersion;
	private String sdkVersion;
	private String gameName;
	/**
	 * The ints start at 0, which mergeBase treats as unset and which toJson always writes.
	 */
	private int gameId;
	private int packageId;
	// 事件信息
	private String eventKey;
	private String coreUser;
	private String openId;
	private String gdtUserActionSetId;
	private String gdtAppSecretKey;
	/**
	 * Final and created with the event, so getExtInfo never returns null and "ext" is always
	 * written.
	 */
	private final ZendaNixTjExtInfo extInfo = new ZendaNixTjExtInfo();

	public ZendaNixTjEventInfo() {
	}

	public String getSdkId() {
		return sdkId;
	}

	public void setSdkId(String sdkId) {
		this.sdkId = sdkId;
	}

	public String getChannelLabel() {
		return channelLabel;
	}

	public void setChannelLabel(String channelLabel) {
		this.channelLabel = channelLabel;
	}

	public String getChannelVersion() {
		return channelVersion;
	}

	public void setChannelVersion(String channelVersion) {
		this.channelVersion = channelVersion;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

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

	public String getEventKey() {
		return eventKey;
	}

	public void setEventKey(String eventKey) {
		this.eventKey = eventKey;
	}

	public String getCoreUser() {
		return coreUser;
	}

	public void setCoreUser(String coreUser) {
		this.coreUser = coreUser;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setGdtUserActionSetId(String gdtUserActionSetId) {
		this.gdtUserActionSetId = gdtUserActionSetId;
	}

	public void setGdtAppSecretKey(String gdtAppSecretKey) {
		this.gdtAppSecretKey = gdtAppSecretKey;
	}

	/**
	 * 扩展信息，新建时即有，可直接设置
	 */
	public ZendaNixTjExtInfo getExtInfo() {
		return extInfo;
	}

	/**
	 * 把公共信息中本事件未设置的字段补上
	 */
	void mergeBase(ZendaNixTjEventInfo base) {
		// Skipped for a null base, and when the event is the base itself, as happens when the same
		// object was stored by create.
		if (base == null || base == this) {
			return;
		}
		// Only null counts as unset, so an empty string "" keeps the event's own value.
		if (sdkId == null) {
			sdkId = base.sdkId;
		}
		if (channelLabel == null) {
			channelLabel = base.channelLabel;
		}
		if (channelVersion == null) {
			channelVersion = base.channelVersion;
		}
		if (sdkVersion == null) {
			sdkVersion = base.sdkVersion;
		}
		if (gameName == null) {
			gameName = base.gameName;
		}
		// Example: an event gameId of 0 with a base of 1001 becomes 1001, while an event value of
		// 7 stays 7. An intended 0 cannot be kept when the base is non-zero.
		if (gameId == 0) {
			gameId = base.gameId;
		}
		if (packageId == 0) {
			packageId = base.packageId;
		}
	}

	/**
	 * 上报用的 JSON，null 字段不写入
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject json = new JSONObject();
		// JSONObject.put with a null value removes the key, so null string fields are left out,
		// while the int fields are always present.
		json.put("event_key", eventKey);
		json.put("sdk_id", sdkId);
		json.put("channel_label", channelLabel);
		json.put("channel_version", channelVersion);
		json.put("sdk_version", sdkVersion);
		json.put("game_name", gameName);
		json.put("game_id", gameId);
		json.put("package_id", packageId);
		json.put("core_user", coreUser);
		json.put("open_id", openId);
		json.put("gdt_user_action_set_id", gdtUserActionSetId);
		json.put("gdt_app_secret_key", gdtAppSecretKey);
		json.put("ext", extInfo.toJson());
		return json;
	}

	@Override
	public String toString() {
		try {
			return toJson().toString();
		} catch (JSONException e) {
			// Falls back to the default Object string only if building the JSON throws.
			return super.toString();
		}
	}
}
