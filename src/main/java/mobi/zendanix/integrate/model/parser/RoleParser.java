/*
 * Reads result and msg from a JSON response into a new RoleResult. It returns null if the text is
 * malformed or either key is missing.
 */
package mobi.zendanix.integrate.model.parser;

import mobi.zendanix.integrate.net.ResponseHandler;
import mobi.zendanix.integrate.model.RoleResult;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleParser implements ResponseHandler {
	private int result;
	private String msg;

	@Override
	public Object parse(String jsonStr) {
		return parseRole(jsonStr);
	}
	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}
	
	public RoleResult parseRole(String jsonStr) {
		RoleResult roleResult = new RoleResult();
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject(jsonStr);
			// getInt and getString are strict, unlike the opt calls in most other parsers: a
			// missing result or msg throws, and the whole result becomes null.
			roleResult.setResult(jsonObject.getInt("result"));
			roleResult.setMsg(jsonObject.getString("msg"));
		} catch (JSONException e) {
			roleResult = null;
		}
		
		return roleResult;
	}
}
