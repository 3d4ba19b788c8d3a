/*
 * Converts a login response into a LoginResult and, as a side effect, stores the returned device
 * code in the shared static Constants.DEVICE_ID. Any code other than 0, or any JSON error, yields
 * null, so a failed login's code and message do not reach the caller.
 */
package mobi.zendanix.integrate.model.parser;

import mobi.zendanix.integrate.net.ResponseHandler;
import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.model.LoginResult;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginParser implements ResponseHandler {

	@Override
	public Object parse(String jsonStr) {
		return parseLogin(jsonStr);
	}
	
	public LoginResult parseLogin(String jsonStr) {
		LoginResult loginResult = new LoginResult();
		
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			int code = jsonObject.optInt("code", -1);
			String message = jsonObject.optString("message");
			
			loginResult.setResult(code);
			loginResult.setMessage(message);
			
			if (code == 0) {
				
				JSONObject data = jsonObject.getJSONObject("data");
				// The global device id is overwritten on every successful parse; optString stores
				// an empty string when device_code is absent.
				Constants.DEVICE_ID = data.optString("device_code");
				loginResult.setDeviceId(Constants.DEVICE_ID);
				loginResult.setCoreUser(data.optString("core_user", ""));
				// The login account is a copy of core_user, so both getters return the same value.
				loginResult.setLoginAccount(loginResult.getCoreUser());
				loginResult.setSessionId(data.optString("session_id", ""));
				loginResult.setOpenId(data.optString("open_id", ""));
				loginResult.setChannelOpenId(data.optString("channel_open_id", ""));
				// optBoolean gives false when is_register or doubtable is absent.
				loginResult.setRegister(data.optBoolean("is_register"));
				loginResult.setIsNew(data.optInt("is_new", 0));
				
				loginResult.setDoubtable(data.optBoolean("doubtable"));
				loginResult.setDoubtableId(data.optString("doubtable_id"));
				
				loginResult.setAdditional(data.optString("additional", ""));
			} else {
				loginResult = null;
			}
		} catch (JSONException e) {
			return null;
		}
		
		return loginResult;
	}

}
