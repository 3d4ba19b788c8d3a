/*
 * Turns a JSON response text into a CrashResult, copying its code, message and data and logging
 * the outcome under the crash label at verbose level. Only code 0 yields a result; any other code,
 * a missing code (read as -1) or text that is not a JSON object yields null.
 */
package mobi.zendanix.integrate.app.result.parser;

import android.util.Log;

import mobi.zendanix.integrate.app.parse.ResponseParser;
import mobi.zendanix.integrate.app.result.CrashResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashResultParser implements ResponseParser {

    public CrashResultParser() {
        label = "crash";
    }

    final String label;

    @Override
    public Object parse(String responseText) {
        return parseCrash(responseText);
    }

    public CrashResult parseCrash(String responseText) {
        CrashResult result = new CrashResult();
        try {
            JSONObject json = new JSONObject(responseText);
            int code = json.optInt("code", -1);
            String message = json.optString("message", "");
            String data = json.optString("data", "");

            // The int code is stored as its decimal string, so 0 becomes "0".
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
