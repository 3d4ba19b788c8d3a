/*
 * Plain holder for the outcome of an order request, with the code, message, order id and notify
 * URL filled in by OrderResultParser.
 */
package mobi.zendanix.integrate.game.method;

public class OrderResult {

	private String message;
	private String code;
	/**
	 * Stays null when the response has no data object, and is empty when data lacks the key.
	 */
	private String orderId;
	private String notifyUrl;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}
}
