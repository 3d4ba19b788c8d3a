package mobi.zendanix.integrate.game;

/**
 * 开发调试回调
 */
public interface GameSDKDevelopListener {
}
