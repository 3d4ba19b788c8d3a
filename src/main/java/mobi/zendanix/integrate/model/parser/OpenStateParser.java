/*
 * Any failure, including malformed JSON, a missing data object or an is_open value that is false
 * or absent, collapses into null. A caller therefore cannot tell a closed state from a bad
 * response.
 */
package mobi.zendanix.integrate.model.parser;

import mobi.zendanix.integrate.net.ResponseHandler;

import org.json.JSONObject;

/** 开放状态解析 **/
public class OpenStateParser implements ResponseHandler {

	@Override
	public Object parse(String jsonStr) {
		return parseOpenState(jsonStr);
	}
	
	/** 解析json,is_open为true时返回data的json，否则返回null **/
	public String parseOpenState(String jsonStr)
	{
			String returnString =  null;
			try {
				// 解析入参，是比较好解析
				JSONObject jsonObject = new JSONObject(jsonStr);
				JSONObject jsonObjectData = jsonObject.optJSONObject("data");
				if(jsonObjectData != null)
				{
					boolean isOpen = jsonObjectData.optBoolean("is_open", false);
					if(isOpen)
					{
						// The returned text is the whole data object serialized again, so it still
						// includes is_open alongside any other keys.
						returnString = jsonObjectData.toString();
					}
				}
			} catch (Exception e) 
			{
				returnString =  null;
			}
			return returnString;
	}

}
