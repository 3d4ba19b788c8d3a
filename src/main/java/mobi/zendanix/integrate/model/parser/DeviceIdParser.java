/*
 * Extracts the device_id string from a JSON response into a DeviceIdResult. It returns null when
 * the text is not valid JSON or the key is missing.
 */
package mobi.zendanix.integrate.model.parser;

import mobi.zendanix.integrate.net.ResponseHandler;
import mobi.zendanix.integrate.model.DeviceIdResult;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceIdParser implements ResponseHandler {

	@Override
	public Object parse(final String jsonStr) {
		return parseDeviceId(jsonStr);
	}

	public DeviceIdResult parseDeviceId(final String jsonStr) {
		DeviceIdResult deviceIdResult = null;
		
		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			// getString throws JSONException for a missing key, and the catch turns that into a
			// null return.
			deviceIdResult = new DeviceIdResult(jsonObject.getString("device_id"));
		} catch (JSONException e) {
			return null;
		}
			
		return deviceIdResult;
	}

}
