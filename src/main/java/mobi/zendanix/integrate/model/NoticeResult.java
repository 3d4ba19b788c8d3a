/*
 * Announcement response: a string code and a list of Announcement entries, each a title and
 * content pair. getAnnouncements returns the stored list itself, so the result is null if the list
 * was never set, and changes made to it show up in this object.
 */
package mobi.zendanix.integrate.model;

import java.util.List;

/**
 * 公告返回结果
 */
public class NoticeResult {
	private String code;
	private List<Announcement> announcements;

	/**
	 * 一条公告：标题和内容
	 */
	public static class Announcement {
		private String title;
		private String content;

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		@Override
		public String toString() {
			return "Announcement{title='" + title + "', content='" + content + "'}";
		}
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<Announcement> getAnnouncements() {
		return announcements;
	}

	public void setAnnouncements(List<Announcement> announcements) {
		this.announcements = announcements;
	}

	@Override
	public String toString() {
		return "NoticeResult{code='" + code + "', announcements=" + announcements + "}";
	}
}
