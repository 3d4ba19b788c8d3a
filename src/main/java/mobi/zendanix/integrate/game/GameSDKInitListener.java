/*
 * Reports SDK initialization: success with no data, or failure with a code and message.
 */
package mobi.zendanix.integrate.game;

/**
 * 初始化回调
 */
public interface GameSDKInitListener {
	void onInitSuccess();

	void onInitFailed(int code, String message);
}
