/*
 * Reports login as success with a UserInfo, failure with a code and message, or cancellation.
 */
package mobi.zendanix.integrate.game;

/**
 * 登录回调
 */
public interface GameSDKLoginListener {
	void onLoginSuccess(UserInfo userInfo);

	void onLoginFailed(int code, String message);

	void onLoginCancel();
}
