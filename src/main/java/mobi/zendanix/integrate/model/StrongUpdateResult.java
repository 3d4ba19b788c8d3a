/*
 * Carries the fields of an update-check response as its setters write them: game identity, target
 * version, download link, update text, update type and display timing. message, gameId, gameName
 * and versionName can only be set. result, versionCode, url, content, coercionType and timing can
 * be read back.
 */
package mobi.zendanix.integrate.model;

/**
 * 强更检查的返回结果。StrongUpdateParser按接口字段名写入（code、update_url、show_time、update_type），
 * 调用方按用途读取：result即code，url即update_url，timing即show_time，coercionType即update_type（"2"为弱更新）
 */
public class StrongUpdateResult {
	private String result;
	private String message;
	private int gameId;
	private String gameName;
	private int versionCode;
	private String versionName;
	private String url;
	private String content;
	private String coercionType;
	private String timing;

	public String getResult() {
		return result;
	}

	/**
	 * The only writer of result, so getResult returns null until setCode has run.
	 */
	public void setCode(String code) {
		this.result = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public int getVersionCode() {
		return versionCode;
	}

	public void setVersionCode(int versionCode) {
		this.versionCode = versionCode;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * The only writer of url, so getUrl stays null until this is called.
	 */
	public void setUpdateUrl(String updateUrl) {
		this.url = updateUrl;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getCoercionType() {
		return coercionType;
	}

	public void setUpdateType(String updateType) {
		this.coercionType = updateType;
	}

	public String getTiming() {
		return timing;
	}

	public void setShowTime(String showTime) {
		this.timing = showTime;
	}
}
