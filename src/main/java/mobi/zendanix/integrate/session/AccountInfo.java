/*
 * Mutable holder for one account's identifiers, display names, password and last login time.
 * AccountManager keeps a single instance as the current user and fills it field by field, and
 * isDone decides when that instance is complete enough to persist.
 */
package mobi.zendanix.integrate.session;

import android.text.TextUtils;

public class AccountInfo {
    private String coreUser;
    private String channelAccount;
    private String nickName;
    private String showAccount;
    private String openId;
    private String loginAccount;
    private String password;
    /**
     * Kept as whatever text the caller supplies; nothing here parses it.
     */
    private String lastLoginTime;

    public AccountInfo() {
    }

    /**
     * Complete once both core user and nickname are non-empty; AccountManager.saveCurrentUser
     * writes nothing to storage until then.
     */
    public boolean isDone() {
        return !TextUtils.isEmpty(getCoreUser()) && !TextUtils.isEmpty(getNickName());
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

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getChannelAccount() {
        return channelAccount;
    }

    public void setChannelAccount(String channelAccount) {
        this.channelAccount = channelAccount;
    }

    public String getShowAccount() {
        return showAccount;
    }

    public void setShowAccount(String showAccount) {
        this.showAccount = showAccount;
    }
}
