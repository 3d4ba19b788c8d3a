/*
 * Reads the top-level "ret" and "msg" of a response into a ZhtResult.
 */
package mobi.zendanix.integrate.game.method;

import android.util.Log;

import mobi.zendanix.integrate.net.ResponseHandler;
import mobi.zendanix.integrate.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhtResultParser implements ResponseHandler {

	@Override
	public Object parse(String response) {
		return parseResult(response);
	}

	public ZhtResult parseResult(String response) {
		ZhtResult zhtResult = new ZhtResult();
		try {
			// If the JSON is invalid, the exception is caught and the result is returned without
			// ret or msg set.
			JSONObject jsonObject = new JSONObject(response);
			Logger.debug("后台返回智汇推配置参数： "+jsonObject);
			// optInt gives 0 for a missing or non-numeric "ret", and optString gives "" for a
			// missing "msg".
			zhtResult.setRet(jsonObject.optInt("ret"));
			zhtResult.setMsg(jsonObject.optString("msg"));
			Log.e("getDataString", "canalPopularizeResult = " + zhtResult);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return zhtResult;
	}


}
