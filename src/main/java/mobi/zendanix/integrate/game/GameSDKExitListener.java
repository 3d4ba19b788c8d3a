/*
 * Reports an exit request as confirmed or cancelled, each with a code and message.
 */
package mobi.zendanix.integrate.game;

/**
 * 退出回调
 */
public interface GameSDKExitListener {
	void onExit(int code, String message);

	void onCancel(int code, String message);
}
