/*
 * Reports logout success, or failure with a code and message.
 */
package mobi.zendanix.integrate.game;

/**
 * 注销回调
 */
public interface GameSDKLogoutListener {
	void onLogoutSuccess();

	void onLogoutFailed(int code, String message);
}
