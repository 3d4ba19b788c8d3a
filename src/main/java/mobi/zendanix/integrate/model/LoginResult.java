/*
 * Bean for the outcome of a login call: a numeric result and message plus session, account and
 * device identifiers. Each field is set one at a time through its setter with no checks, and only
 * isNew starts at a non-default value. LoginParser fills it from the server's data object when the
 * code is 0.
 */
package mobi.zendanix.integrate.model;

public class LoginResult {
	private int result;
	private String message;
	private String deviceId;
	private String sessionId;
	/**
	 * Starts at -1, so an untouched value can be told apart from anything a parser writes.
	 * LoginParser stores 0 when is_new is absent, so a parsed result never keeps -1.
	 */
	private int isNew = -1;
	private String additional;
	private String openId;
	private String coreUser;	// 联运用户账号
	private String channelOpenId;
	/**
	 * The field is named isRegister, but its accessors are isRegister and setRegister, so
	 * bean-style tools see the property as register.
	 */
	private boolean isRegister;
	private String  doubtableId;
	private boolean doubtable;
	private String loginAccount; //登录账号

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public String getChannelOpenId() {
		return channelOpenId;
	}

	public void setChannelOpenId(String channelOpenId) {
		this.channelOpenId = channelOpenId;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public int getIsNew() {
		return isNew;
	}

	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}

	public String getAdditional() {
		return additional;
	}

	public void setAdditional(String additional) {
		this.additional = additional;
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

	public boolean isRegister() {
		return isRegister;
	}

	public void setRegister(boolean register) {
		isRegister = register;
	}

	public String getDoubtableId() {
		return doubtableId;
	}

	public void setDoubtableId(String doubtableId) {
		this.doubtableId = doubtableId;
	}

	public boolean isDoubtable() {
		return doubtable;
	}

	public void setDoubtable(boolean doubtable) {
		this.doubtable = doubtable;
	}
}
