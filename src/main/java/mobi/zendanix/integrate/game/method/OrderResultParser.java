/*
 * Turns an order-creation response string into an OrderResult. parse is the ResponseHandler entry
 * point and hands the string straight to parseOrderResult.
 */
package mobi.zendanix.integrate.game.method;

import mobi.zendanix.integrate.net.ResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderResultParser implements ResponseHandler {

	@Override
	public Object parse(String response) {
		return parseOrderResult(response);
	}


	public OrderResult parseOrderResult(String response) {
		OrderResult result = new OrderResult();
		// Invalid JSON is swallowed, so the result comes back with every field still null instead
		// of an exception.
		try {
			JSONObject json = new JSONObject(response);
			String code = json.optString("code");
			String msg = json.optString("message");

			result.setCode(code);
			result.setMessage(msg);
			JSONObject orderJson = json.optJSONObject("data");
			// Without a data object, order id and notify URL stay null; with one, a missing key
			// becomes an empty string.
			if (orderJson != null) {
				String notifyUrl = orderJson.optString("notify_url", "");
				String orderId = orderJson.optString("order_id", "");
				result.setOrderId(orderId);
				result.setNotifyUrl(notifyUrl);
			}
		} catch (JSONException e) {
			// Do nothing.
		}
		return result;
	}
}
