/*
 * Generic response holding an int code and message and data strings. It has setters only, no
 * getters.
 */
package mobi.zendanix.integrate.model;

/**
 * 通用返回结果：code、message、data
 */
public class ActionResult {
	private int code;
	private String message;
	private String data;

	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setData(String data) {
		this.data = data;
	}
}
