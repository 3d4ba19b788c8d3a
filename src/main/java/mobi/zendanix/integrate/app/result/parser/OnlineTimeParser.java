/*
 * Turns a JSON response text into an OnlineResult holding its code, message and data as strings,
 * without logging. The result is returned only when code is 0; any other code, an absent code
 * (defaulting to -1) or text that fails to parse as a JSON object gives null.
 */
package mobi.zendanix.integrate.app.result.parser;

import mobi.zendanix.integrate.app.parse.ResponseParser;
import mobi.zendanix.integrate.app.result.OnlineResult;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineTimeParser implements ResponseParser {

    final String label;

    public OnlineTimeParser() {
        label = "online time";
    }

    @Override
    public Object parse(String responseText) {
        return parseOnlineTime(responseText);
    }

    public OnlineResult parseOnlineTime(String responseText) {
        OnlineResult result = new OnlineResult();
        try {
            JSONObject json = new JSONObject(responseText);
            int code = json.optInt("code", -1);
            String message = json.optString("message", "");
            // Absent message or data become empty strings.
            String data = json.optString("data", "");

            result.setCode("" + code);
            result.setMessage(message);
            result.setData(data);

            if (code != 0) {
                result = null;
            }
        } catch (JSONException e) {
            result = null;
        }
        return result;
    }
}
