/*
 * Serializable bean for an order-creation response: a result code and message plus order
 * identifiers, signing material, parameters and a notify address. It holds no logic. OrderParser
 * writes most fields when the server reports code 0, but it never sets msg or totalFee, so those
 * keep null and 0.
 */
package mobi.zendanix.integrate.model;

import java.io.Serializable;

public class OrderInfo implements Serializable {
	private int result;
	private String msg;
	private String orderId;
	private String orderKey;
	/**
	 * A plain int with no unit shown here; it stays 0 unless a caller sets it.
	 */
	private int totalFee;
	private String orderNumber;
	private String sign;
	private String params;
	private String time;
	/**
	 * Kept as a string field separate from orderId. OrderParser reads it from order_id_string and
	 * uses an empty string when the key is missing.
	 */
	private String orderIdString;
	private String noSign;
	private String notifyUrl;


	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderKey() {
		return orderKey;
	}

	public void setOrderKey(String orderKey) {
		this.orderKey = orderKey;
	}

	public int getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(int totalFee) {
		this.totalFee = totalFee;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getParams() {
		return params;
	}

	public void setParams(String params) {
		this.params = params;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getOrderIdString() {
		return orderIdString;
	}

	public void setOrderIdString(String orderIdString) {
		this.orderIdString = orderIdString;
	}

	public String getNoSign() {
		return noSign;
	}

	public void setNoSign(String noSign) {
		this.noSign = noSign;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}
}
