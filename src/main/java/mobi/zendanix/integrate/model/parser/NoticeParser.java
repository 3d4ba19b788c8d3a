/*
 * Parses an announcement response into a NoticeResult holding the code and a list of title and
 * content entries, logging each stage at debug level. A code other than "0", or any JSON error,
 * produces null.
 */
package mobi.zendanix.integrate.model.parser;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.integrate.net.ResponseHandler;
import mobi.zendanix.integrate.model.NoticeResult;
import mobi.zendanix.integrate.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 公告解析 **/
public class NoticeParser implements ResponseHandler {

	@Override
	public Object parse(String jsonStr) {
		return parseNotice(jsonStr);
	}
	
	/** 解析json,获取code和公告内容 **/
	public NoticeResult parseNotice(String jsonStr)
	{

		NoticeResult result = new NoticeResult();
		try {
			// 解析入参，是比较好解析
			JSONObject jsonObject = new JSONObject(jsonStr);
			Logger.debug("获取公告接口返回的json数据="+jsonStr);
			String code = jsonObject.optString("code");
			result.setCode(code);
			// optString returns an empty string, not null, for a missing code, so this comparison
			// cannot throw. A numeric 0 in the JSON is also read as "0".
			if(code.equals("0"))
			{
				Logger.debug("获取公告接口进入解析");
				JSONArray jsonArrayData = jsonObject.getJSONArray("data");
				List<NoticeResult.Announcement> list = new ArrayList<NoticeResult.Announcement>();
				for (int i = 0; i < jsonArrayData.length(); i++) 
				{
					Logger.debug("获取公告接口进入for循环");
					// Each element must be a JSON object. Any other element type makes the cast
					// throw ClassCastException, which is not a JSONException.
					JSONObject entry = (JSONObject) jsonArrayData.get(i);
					String title = entry.optString("title");
					String content = entry.optString("content");
					// 针对一个大括号组成的
					NoticeResult.Announcement announcement = new NoticeResult.Announcement();
					announcement.setTitle(title);
					announcement.setContent(content);
					list.add(announcement);
					// The same list is set again on each pass. With an empty data array this line
					// never runs, and announcements keep whatever NoticeResult starts with.
					result.setAnnouncements(list);
				}
				Logger.debug("获取公告接口进入for循环结束");
				Logger.debug("公告获取成功result="+result.toString());
			}else
			{
				Logger.debug("获取公告接口返回的code！=0");
				result = null;
			}
		} catch (JSONException e) {
			Logger.debug("公告获取失败,异常");
			result = null;
		}
		return result;
	}

}
