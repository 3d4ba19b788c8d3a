/*
 * Delivers the anti-addiction check as one boolean.
 */
package mobi.zendanix.integrate.game;

/**
 * 防沉迷查询回调
 */
public interface GameSDKPreventAddictionListener {
	void onResult(boolean result);
}
