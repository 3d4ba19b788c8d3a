package mobi.zendanix.integrate.game;

/**
 * 开发调试接口的请求信息
 */
public class DevelopRequestInfo {
}
