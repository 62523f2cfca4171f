/*
 * Plain holder for one pushed message, with only getters and setters. Every field, including the
 * publish time, is a String, so any parsing or sorting by time is left to callers.
 */
package cn.jalmetia.eight.bean;

/**
 * 推送消息, 存于数据库表 jalmetia_apn
 */
public class ApnData {
	private String id;// _id
	private String key;// apn_key
	private String title;// apn_title
	private String content;// apn_content
	private String link;// apn_link
	private String time;// publish_time

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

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

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	/**
	 * Returned as stored, with no date parsing.
	 */
	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

}
