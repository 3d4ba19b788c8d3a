/*
 * Reads the zht block of a server configuration response into a ZhtConfigEntity, logging both the
 * raw JSON and the filled entity.
 */
package mobi.zendanix.integrate.game.method;

import android.util.Log;

import mobi.zendanix.integrate.net.ResponseHandler;
import mobi.zendanix.integrate.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhtConfigEntityParser implements ResponseHandler{

	@Override
	public Object parse(String response) {
		return parseZhtConfig(response);
	}

    public ZhtConfigEntity parseZhtConfig(String response) {
    	ZhtConfigEntity zhtConfigEntity = new ZhtConfigEntity();
        try {
            JSONObject jsonObject = new JSONObject(response);
            Logger.debug("后台返回智汇推配置参数： " + jsonObject);
            // getJSONObject throws when data or zht is missing, and the catch turns that into an
            // entity with both fields null. Inside zht, absent keys become empty strings through
            // optString.
            JSONObject zhtData = jsonObject.getJSONObject("data").getJSONObject("zht");
            zhtConfigEntity.setAppId(zhtData.optString("appid"));
            zhtConfigEntity.setClickId(zhtData.optString("click_id"));
            Log.e("getDataString", "canalPopularizeResult = " + zhtConfigEntity);
        } catch (JSONException e) { e.printStackTrace(); }
        return zhtConfigEntity;
    }
}
