/*
 * Turns a payment-query response into a PayQueryResult that holds only the top-level code and
 * message. parse is the ResponseHandler entry point and delegates to parseQueryResult.
 */
package mobi.zendanix.integrate.game.method;

import mobi.zendanix.integrate.net.ResponseHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class PayResultParser implements ResponseHandler {

    @Override
    public Object parse(String response) {
        return parseQueryResult(response);
    }


    public PayQueryResult parseQueryResult(String response) {
        PayQueryResult result = new PayQueryResult();
        // Malformed JSON is swallowed, which returns a result whose code and message were never
        // set; absent keys give empty strings through optString.
        try {
            JSONObject json = new JSONObject(response);
            String code = json.optString("code");
            String msg = json.optString("message");
            result.setCode(code);
            result.setMessage(msg);
        } catch (JSONException e) {
            // Do nothing.
        }
        return result;
    }
}
