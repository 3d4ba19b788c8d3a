package mobi.zendanix.integrate.game.method;

/**
 * 空白游流程实现类
 */
public class EmptyGameMethod {
}
