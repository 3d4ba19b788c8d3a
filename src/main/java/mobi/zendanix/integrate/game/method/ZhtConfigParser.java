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
		CanalPopularizeConfig zhtCfigEntity = new CanalPopularizeConfig();
		try {
			JSONObject jsonObject = new JSONObject(response);
			Logger.debug("后台返回智汇推配置参数： "+jsonObject);
			JSONObject getconfig_data = jsonObject.getJSONObject("data").getJSONObject("spread_list").getJSONObject("zht").getJSONObject("CONFIG_DATA");
			zhtCfigEntity.setAppid(getconfig_data.optString("appid"));
			zhtCfigEntity.setAdvertiserId(getconfig_data.optString("advertiser_id"));
			zhtCfigEntity.setEncryptKey(getconfig_data.optString("encrypt_key"));
			zhtCfigEntity.setSignKey(getconfig_data.optString("sign_key"));
			Log.e("getDataString", "canalPopularizeResult = " + zhtCfigEntity);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return zhtCfigEntity;
	}


}
