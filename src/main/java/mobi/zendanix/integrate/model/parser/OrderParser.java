/*
 * Builds an OrderInfo from an order response when the code is 0, copying each data field with an
 * empty-string default. A non-zero code or a JSON error returns null, and JSON errors go to
 * Logger.logException.
 */
package mobi.zendanix.integrate.model.parser;

import mobi.zendanix.integrate.net.ResponseHandler;
import mobi.zendanix.integrate.model.OrderInfo;
import mobi.zendanix.integrate.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderParser implements ResponseHandler {

	@Override
	public Object parse(String jsonStr) {
		return parseOrder(jsonStr);
	}
	
	public OrderInfo parseOrder(String jsonStr) {
		OrderInfo orderInfo = new OrderInfo();
		
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// A missing code becomes -1, which takes the null branch below.
			int code = jsonObject.optInt("code", -1);
			
			orderInfo.setResult(code);
			
			if (code == 0) {
				// getJSONObject throws when data is absent, so a code-0 response without data also
				// ends as null through the catch.
				JSONObject data = jsonObject.getJSONObject("data");
				orderInfo.setOrderId(data.optString("order_id", ""));
				orderInfo.setOrderKey(data.optString("order_key", ""));
				orderInfo.setOrderNumber(data.optString("order_number", ""));
				orderInfo.setSign(data.optString("sign", ""));
				orderInfo.setNoSign(data.optString("no_sign", ""));
				orderInfo.setParams(data.optString("params", ""));
				orderInfo.setTime(data.optString("time", ""));
				orderInfo.setNotifyUrl(data.optString("notify_url", ""));
				orderInfo.setOrderIdString(data.optString("order_id_string", ""));
			} else {
				orderInfo = null;
			}
		} catch (JSONException e) {
			Logger.logException(e);
			orderInfo = null;
		}
	
		return orderInfo;
	}

}
