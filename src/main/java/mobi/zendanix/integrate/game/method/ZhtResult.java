/*
 * Holds an int ret and a msg string from a conversion report response. ret can be read back; msg
 * shows only through toString.
 */
package mobi.zendanix.integrate.game.method;

/**
 * 智汇推转化上报的返回，由 ZhtResultParser 填充
 */
public class ZhtResult {

	private int ret;
	private String msg;

	public int getRet() {
		return ret;
	}

	public void setRet(int ret) {
		this.ret = ret;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return "ZhtResult{" +
				"ret=" + ret +
				", msg='" + msg + '\'' +
				'}';
	}
}
