/*
 * User data returned to the game after login: account, channel label and session id. It is
 * Serializable with a fixed serialVersionUID, so it can travel in an Intent or Bundle. Only
 * loginAccount has a getter.
 */
package mobi.zendanix.integrate.game;

import java.io.Serializable;

/**
 * 登录成功后回调给游戏的用户信息
 */
public class UserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String loginAccount;
    private String channelLabel;
    private String sessionId;

    public String getLoginAccount() {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public void setChannelLabel(String channelLabel) {
        this.channelLabel = channelLabel;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

}
