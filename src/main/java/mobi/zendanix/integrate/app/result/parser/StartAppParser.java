/*
 * Parses a start-app JSON response into a StartAppResult and logs success or failure with the
 * start app label at verbose level. A code of 0 returns the filled result; any other code returns
 * null after logging it, and unparsable text returns null without a log line.
 */
package mobi.zendanix.integrate.app.result.parser;

import android.util.Log;

import mobi.zendanix.integrate.app.parse.ResponseParser;
import mobi.zendanix.integrate.app.result.StartAppResult;

import org.json.JSONException;
import org.json.JSONObject;

public class StartAppParser implements ResponseParser {

    public StartAppParser() {
        label = "start app";
    }

    final String label;

    @Override
    public Object parse(String responseText) {
        return parseStartApp(responseText);
    }

    public StartAppResult parseStartApp(String responseText) {
        StartAppResult result = new StartAppResult();
        try {
            JSONObject json = new JSONObject(responseText);
            // A missing or non-numeric code reads as -1, so it is treated as a failure.
            int code = json.optInt("code", -1);
            String message = json.optString("message", "");
            String data = json.optString("data", "");

            result.setCode("" + code);
            result.setMessage(message);
            result.setData(data);

            if (code == 0) {
                Log.v("examplesdk_debug", label + " success:" + result.toString());
            } else {
                Log.v("examplesdk_debug", label + " fail:" + result.toString());
                result = null;
            }
        } catch (JSONException e) {
            result = null;
        }
        return result;
    }
}
