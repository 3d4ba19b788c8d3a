/*
 * Fills a StrongUpdateResult with the code and message of an update-check response and, when a
 * data object is present, with the game and version details. A result object is always returned:
 * on a JSON error, fields set before the failure are kept and the rest stay at their defaults.
 */
package mobi.zendanix.integrate.model.parser;

import mobi.zendanix.integrate.net.ResponseHandler;
import mobi.zendanix.integrate.model.StrongUpdateResult;

import org.json.JSONException;
import org.json.JSONObject;

public class StrongUpdateParser implements ResponseHandler {

	@Override
	public Object parse(String jsonStr) {
		return parseStrongUpdate(jsonStr);
	}

	public StrongUpdateResult parseStrongUpdate(String jsonStr) {

		StrongUpdateResult strongUpdateResult = new StrongUpdateResult();

		try {
			JSONObject jsonObject = new JSONObject(jsonStr);

			strongUpdateResult.setCode(jsonObject.optString("code"));
			strongUpdateResult.setMessage(jsonObject.optString("message"));

			// optJSONObject returns null when data is missing or is not an object, so such a
			// response sets only code and message.
			JSONObject data = jsonObject.optJSONObject("data");

			if (data != null) {

				strongUpdateResult.setGameId(data.optInt("game_id"));
				strongUpdateResult.setGameName(data.optString("game_name"));
				// version_code is read with getInt, the only strict read here. If it is missing or
				// not a number, the catch leaves gameId and gameName set but every later field
				// unset.
				strongUpdateResult.setVersionCode(data.getInt("version_code"));
				strongUpdateResult.setVersionName(data.optString("version_name"));
				strongUpdateResult.setUpdateUrl(data.optString("update_url"));
				strongUpdateResult.setContent(data.optString("content"));
				strongUpdateResult.setUpdateType(data.optString("update_type"));
				strongUpdateResult.setShowTime(data.optString("show_time"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return strongUpdateResult;
	}
}
