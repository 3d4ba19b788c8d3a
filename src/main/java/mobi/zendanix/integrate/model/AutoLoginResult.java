/*
 * Holds a single int mode, with a getter and a setter.
 */
package mobi.zendanix.integrate.model;

/**
 * SDK模式：0 打开H5登录页，1 普通登录，2 静默登录
 */
public class AutoLoginResult {
	private int mode;

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}
}
