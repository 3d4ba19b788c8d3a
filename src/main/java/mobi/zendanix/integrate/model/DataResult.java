/*
 * Event-report response with an int code, message and data. code and message can be read back;
 * data can only be written.
 */
package mobi.zendanix.integrate.model;

/**
 * 事件上报的返回结果：code为0表示成功
 */
public class DataResult {
	private int code;
	private String message;
	private String data;

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setData(String data) {
		this.data = data;
	}
}
