/*
 * Parses a user-action JSON response into a UserActionResult carrying code, message and data as
 * strings. Only code 0 returns the result; other codes and unparsable text both return null, so
 * callers cannot tell these failures apart from the return value.
 */
package mobi.zendanix.integrate.app.result.parser;

import mobi.zendanix.integrate.app.parse.ResponseParser;
import mobi.zendanix.integrate.app.result.UserActionResult;

import org.json.JSONException;
import org.json.JSONObject;

public class UserActionParser implements ResponseParser {

    public UserActionParser() {
        label = "user action";
    }

    final String label;

    @Override
    public Object parse(String responseText) {
        return parseUserAction(responseText);
    }

    public UserActionResult parseUserAction(String responseText) {
        UserActionResult result = new UserActionResult();
        try {
            JSONObject json = new JSONObject(responseText);
            // An absent code defaults to -1, which counts as failure.
            int code = json.optInt("code", -1);
            String message = json.optString("message", "");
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
