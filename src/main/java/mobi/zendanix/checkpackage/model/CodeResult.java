/*
 * Holds a reply's code, message and data, set through its setters.
 */
package mobi.zendanix.checkpackage.model;

public class CodeResult {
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
