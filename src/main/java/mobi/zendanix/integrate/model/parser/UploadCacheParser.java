/*
 * Logs the raw upload-cache response, then copies code and message into an UploadCacheResult. The
 * result is returned even when the text is not valid JSON.
 */
package mobi.zendanix.integrate.model.parser;

import mobi.zendanix.integrate.net.ResponseHandler;
import mobi.zendanix.integrate.model.UploadCacheResult;
import mobi.zendanix.integrate.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadCacheParser implements ResponseHandler {

	@Override
	public Object parse(String jsonStr) {
		return parseUploadCache(jsonStr);
	}

	public UploadCacheResult parseUploadCache(String jsonStr) {

		UploadCacheResult uploadCacheResult = new UploadCacheResult();
		try {

			// This is logged before the body is parsed, so the text says success for every
			// response, including malformed ones.
			Logger.debug("upload cache success,response=" + jsonStr);
			JSONObject jsonObject = new JSONObject(jsonStr);
			// optString yields empty strings for missing keys; on a parse failure both fields keep
			// their initial values instead.
			uploadCacheResult.setCode(jsonObject.optString("code"));
			uploadCacheResult.setMessage(jsonObject.optString("message"));

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return uploadCacheResult;
	}
}
