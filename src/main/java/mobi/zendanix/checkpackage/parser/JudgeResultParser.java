/*
 * Parses a URL-check reply into a JudgeResult holding the mode and, for modes other than 1, the
 * navigation fields.
 */
package mobi.zendanix.checkpackage.parser;

import mobi.zendanix.checkpackage.model.JudgeResult;
import mobi.zendanix.integrate.net.ResponseHandler;

import org.json.JSONObject;

public class JudgeResultParser implements ResponseHandler {

	/**
	 * 服务器返回数据转换
	 */
	@Override
	public Object parse(String responseData) {
		return parseJudgeResult(responseData);

	}

	/**
	 * 转化返回结果
	 */
	public JudgeResult parseJudgeResult(String responseData) {
		// Null input returns null, and malformed JSON is caught and also returns null. A missing
		// mode becomes 1, and zoneId and isChange keep the model defaults of "1" and false.
		JudgeResult result = null;
		if (responseData != null) {
			try {
				result = new JudgeResult();

				JSONObject jsonObject = new JSONObject(responseData);
				int mode = jsonObject.optInt("mode", 1);
				result.setMode(mode);
				if (mode != 1) {
					result.setNavigationWays(jsonObject.optString("navigation", ""));
					result.setNavigationUrl(jsonObject.optString("navi_url", ""));
					result.setSubject(jsonObject.optString("subject", ""));
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
		}
		return result;
	}
}
