/*
 * Passes the response text back unchanged, including null, for callers that need the raw body.
 */
package mobi.zendanix.integrate.model.parser;

import mobi.zendanix.integrate.net.ResponseHandler;

/**
 * 默认原值传回
 *
 */
public class RawParser implements ResponseHandler {

	@Override
	public Object parse(final String jsonStr){
		return parseRaw(jsonStr);
	}
	

	public String parseRaw(final String jsonStr){
		return jsonStr;
	}

}
