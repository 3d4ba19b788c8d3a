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
	
	/**
	 * Returns null for a non-zero or missing code (read as -1), for malformed JSON, or for a
	 * missing data object. The exception is logged. Missing string fields become empty strings.
	 */
	public OrderInfo parseOrder(String jsonStr) {
		OrderInfo orderInfo = new OrderInfo();
		
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			int code = jsonObject.optInt("code", -1);
			
			orderInfo.setResult(code);
			
			// Neither totalFee nor msg is read from the response.
			if (code == 0) {
				JSONObject object = jsonObject.getJSONObject("data");
				orderInfo.setOrderId(object.optString("order_id", ""));
				orderInfo.setOrderKey(object.optString("order_key", ""));
				orderInfo.setOrderNumber(object.optString("order_number", ""));
				orderInfo.setSign(object.optString("sign", ""));
				orderInfo.setNoSign(object.optString("no_sign", ""));
				orderInfo.setParams(object.optString("params", ""));
				orderInfo.setTime(object.optString("time", ""));
				orderInfo.setNotifyUrl(object.optString("notify_url", ""));
				orderInfo.setOrderIdString(object.optString("order_id_string", ""));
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
