/*
 * Holds the outcome of a package or URL check: the mode, the user flag, zone data and the
 * navigation fields filled by the parsers.
 */
package mobi.zendanix.checkpackage.model;

public class JudgeResult {
	/**
	 * This is 0 until set; the parsers default it to 1 when the reply has no mode, and the error
	 * paths set 1 explicitly.
	 */
	private int mode;
	private int userNull;
	/**
	 * Defaults to "1", and isChange defaults to false, matching the parsers' fallbacks, so results
	 * built on error paths carry the same values.
	 */
	private String zoneId = "1";
	private boolean isChange = false;
	private String navigationWays;
	private String subject;
	private String navigationUrl;
	
	public int getMode() {
        return mode;
    }
    public void setMode(int mode) {
        this.mode = mode;
    }
    public int getUserNull() {
		return userNull;
	}
	public void setUserNull(int userNull) {
		this.userNull = userNull;
	}
	public String getZoneId() {
		return zoneId;
	}
	public void setZoneId(String zoneId) {
		this.zoneId = zoneId;
	}
	public boolean isChange() {
		return isChange;
	}
	public void setChange(boolean isChange) {
		this.isChange = isChange;
	}
	public String getNavigationWays() {
        return navigationWays;
    }
    public void setNavigationWays(String navigationWays) {
        this.navigationWays = navigationWays;
    }
    public String getNavigationUrl() {
        return navigationUrl;
    }
    public void setNavigationUrl(String navigationUrl) {
        this.navigationUrl = navigationUrl;
    }
    public String getSubject() {
        return subject;
    }
    public void setSubject(String subject) {
        this.subject = subject;
    }
	@Override
	public String toString() {
		// In this output the navigation ways and URL are labelled pWays and pUrl.
		return "JudgeResult{" +
				"mode=" + mode +
				", userNull=" + userNull +
				", pWays='" + navigationWays + '\'' +
				", subject='" + subject + '\'' +
				", zoneId='" + zoneId + '\'' +
				", isChange=" + isChange +
				", pUrl='" + navigationUrl + '\'' +
				'}';
	}
}
