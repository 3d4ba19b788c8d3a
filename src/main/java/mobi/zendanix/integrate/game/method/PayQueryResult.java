/*
 * Holds the code and message of a payment report response as strings. It has only setters, so the
 * values come back out only through toString.
 */
package mobi.zendanix.integrate.game.method;

/**
 * 支付结果上报的返回，由 PayResultParser 填充
 */
public class PayQueryResult {

	private String code;
	private String message;

	public void setCode(String code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "PayQueryResult{" +
				"code='" + code + '\'' +
				", message='" + message + '\'' +
				'}';
	}
}
