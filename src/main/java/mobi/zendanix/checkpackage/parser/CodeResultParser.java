/*
 * Parses a server reply into a CodeResult carrying a code, a message and data.
 */
package mobi.zendanix.checkpackage.parser;

import mobi.zendanix.checkpackage.model.CodeResult;
import mobi.zendanix.integrate.net.ResponseHandler;

import org.json.JSONObject;

public class CodeResultParser implements ResponseHandler {

	/**
	 * 服务器返回数据转换
	 */
	@Override
	public Object parse(String responseData) {
		return parseCodeResult(responseData);

	}

	/**
	 * 转化返回结果
	 */
	public CodeResult parseCodeResult(String responseData) {
		// Null input returns null, and invalid JSON is caught and also yields null. Missing keys
		// fall back to code -1 and an empty message and data.
		CodeResult result = null;
		if (responseData != null) {
			try {
				result = new CodeResult();

				JSONObject jsonObject = new JSONObject(responseData);
				result.setCode(jsonObject.optInt("code", -1));
				
				result.setMessage(jsonObject.optString("message", ""));
				result.setData(jsonObject.optString("data", ""));
				
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}
}
