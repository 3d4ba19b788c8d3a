/*
 * Same shape as ActionResultParser but produces a DataResult: code, message and data are copied
 * from the JSON. It returns null for null or malformed input.
 */
package mobi.zendanix.integrate.model.parser;

import mobi.zendanix.integrate.net.ResponseHandler;
import mobi.zendanix.integrate.model.DataResult;

import org.json.JSONObject;

public class DataResultParser implements ResponseHandler {

	@Override
	public Object parse(String jsonStr){
		return parseDataResult(jsonStr);
	}
	
	public DataResult parseDataResult(String jsonStr){
		
		if (jsonStr == null)
			return null;
		
		DataResult dataResult = null;
		
		try {

			dataResult = new DataResult();
			
			JSONObject jsonObject = new JSONObject(jsonStr);
			
			// Absent keys give a code of -1 and an empty message and data. The object is created
			// before parsing, so the catch must reset it to null.
			dataResult.setCode(jsonObject.optInt("code", -1));
			
			dataResult.setMessage(jsonObject.optString("message", ""));
			
			dataResult.setData(jsonObject.optString("data", ""));
			
		} catch (Exception e) {
			e.printStackTrace();
			dataResult = null;
		}
		
		return dataResult;
	}

}
