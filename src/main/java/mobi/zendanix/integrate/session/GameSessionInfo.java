/*
 * Mutable carrier for one event that EventReporter.sendEvent turns into its JSON report. sendEvent
 * reads gameName, loginAccount, eventFlag, sdkVersion, channelLabel, payType, deviceInfo and
 * roleInfo from it. gameId, packageId, platform, appVersion, channelVersion and sdkLabel are held
 * here, but sendEvent takes GAME_ID, PACKAGE_ID, PLATFORM, APP_VERSION, CHANNEL_SDK_VERSION and
 * SDK_LABEL from Constants instead. No field is validated.
 */
package mobi.zendanix.integrate.session;

import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.util.DeviceInfo;

/**
 * 游戏事件信息
 */
public class GameSessionInfo {
	/**
	 * The int fields read 0 when never set.
	 */
	private int gameId;
	private int packageId;
	private String gameName;
	private String loginAccount;
	/**
	 * eventFlag is sent as FLAG and also decides whether payType is sent, which happens only when
	 * it equals Constants.RH_SDK_GOLDEN_TYPE.
	 */
	private String eventFlag;//事件类型
	private String payType;
	private int platform;
	private String appVersion;
	private String sdkVersion;//sdk版本信息
	private String channelVersion;
	/**
	 * deviceInfo and roleInfo are optional; when null, sendEvent leaves out their whole group of
	 * keys.
	 */
	private DeviceInfo deviceInfo;
	private String channelLabel;
	private String sdkLabel;
	private RoleInfo roleInfo;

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

	/**
	 * The getter is named getInnerChannelLabel while the setter is setChannelLabel; both use
	 * channelLabel, which is sent as CHANNEL_LABEL.
	 */
	public String getInnerChannelLabel() {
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

	public String getSdkLabel() {
		return sdkLabel;
	}

	public void setSdkLabel(String sdkLabel) {
		this.sdkLabel = sdkLabel;
	}

	public String getSdkVersion() {
		return sdkVersion;
	}

	public void setSdkVersion(String sdkVersion) {
		this.sdkVersion = sdkVersion;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public DeviceInfo getDeviceInfo() {
		return deviceInfo;
	}

	public void setDeviceInfo(DeviceInfo deviceInfo) {
		this.deviceInfo = deviceInfo;
	}

	public RoleInfo getRoleInfo() {
		return roleInfo;
	}

	public void setRoleInfo(RoleInfo roleInfo) {
		this.roleInfo = roleInfo;
	}

	public String getEventFlag() {
		return eventFlag;
	}

	public void setEventFlag(String eventFlag) {
		this.eventFlag = eventFlag;
	}

	public String getPayType() {
		return payType;
	}

	public void setPayType(String payType) {
		this.payType = payType;
	}
}
