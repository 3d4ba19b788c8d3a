/*
 * Parses a server response into a CanalPopularizeConfig from the nested object
 * data.spread_list.zht.CONFIG_DATA. The parse method lets it serve as a generic ResponseHandler.
 */
package mobi.zendanix.integrate.game.method;

import android.util.Log;

import mobi.zendanix.integrate.net.ResponseHandler;
import mobi.zendanix.integrate.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhtConfigParser implements ResponseHandler {

	public EmptyGameMethod config;

	@Override
	public Object parse(String response) {
		return parseConfig(response);
	}

	public CanalPopularizeConfig parseConfig(String response) {
		CanalPopularizeConfig canalPopularizeConfig = new CanalPopularizeConfig();
		try {
			// Invalid JSON, or any missing level of the nested path, throws before any setter
			// runs. The catch then returns a config with all four fields null, never null itself.
			JSONObject jsonObject = new JSONObject(response);
			Logger.debug("后台返回智汇推配置参数： "+jsonObject);
			JSONObject configData = jsonObject.getJSONObject("data").getJSONObject("spread_list").getJSONObject("zht").getJSONObject("CONFIG_DATA");
			// optString yields "" for a missing key, so a missing key and an empty value look the
			// same.
			canalPopularizeConfig.setAppid(configData.optString("appid"));
			canalPopularizeConfig.setAdvertiserId(configData.optString("advertiser_id"));
			canalPopularizeConfig.setEncryptKey(configData.optString("encrypt_key"));
			canalPopularizeConfig.setSignKey(configData.optString("sign_key"));
			Log.e("getDataString", "canalPopularizeResult = " + canalPopularizeConfig);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return canalPopularizeConfig;
	}


}
