package mobi.zendanix.integrate.game;

/**
 * 欢迎页回调
 */
public interface GameSDKWelcomeListener {
}
