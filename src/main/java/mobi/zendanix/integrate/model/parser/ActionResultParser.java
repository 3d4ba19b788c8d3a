/*
 * Turns a JSON response into an ActionResult holding code, message and data. It returns null for
 * null input or for text that cannot be parsed.
 */
package mobi.zendanix.integrate.model.parser;

import mobi.zendanix.integrate.net.ResponseHandler;
import mobi.zendanix.integrate.model.ActionResult;

import org.json.JSONObject;

public class ActionResultParser implements ResponseHandler {

	@Override
	public Object parse(String jsonStr){
		return parseActionResult(jsonStr);
	}
	

	public ActionResult parseActionResult(String jsonStr){
		
		if (jsonStr == null)
			return null;
		
		ActionResult result = null;
		
		try {

			result = new ActionResult();
			
			JSONObject jsonObject = new JSONObject(jsonStr);
			
			// Missing keys fall back instead of failing: code becomes -1, and message and data
			// become empty strings. Only malformed JSON reaches the catch.
			result.setCode(jsonObject.optInt("code", -1));
			
			result.setMessage(jsonObject.optString("message", ""));
			
			result.setData(jsonObject.optString("data", ""));
			
		} catch (Exception e) {
			e.printStackTrace();
			result = null;
		}
		
		return result;
	}

}
