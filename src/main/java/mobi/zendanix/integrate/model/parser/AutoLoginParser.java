/*
 * Reads data.mode from a JSON response into an AutoLoginResult. Unlike most parsers here it never
 * returns null; when parsing fails it hands back an object with mode unset.
 */
package mobi.zendanix.integrate.model.parser;

import mobi.zendanix.integrate.net.ResponseHandler;
import mobi.zendanix.integrate.model.AutoLoginResult;

import org.json.JSONObject;

public class AutoLoginParser implements ResponseHandler {

	@Override
	public Object parse(final String jsonStr){
		return parseAutoLogin(jsonStr);
	}
	

	public AutoLoginResult parseAutoLogin(final String jsonStr){
		AutoLoginResult autoLoginResult = new AutoLoginResult();
		try {
			try {
				JSONObject jsonObject = new JSONObject(jsonStr);
				JSONObject data = jsonObject.getJSONObject("data");
				// getJSONObject and getInt throw if data or mode is missing or of the wrong type;
				// the inner catch then leaves mode at its default.
				autoLoginResult.setMode(data.getInt("mode"));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
		} catch (Throwable e) {
		}
		
		return autoLoginResult;
	}

}
