/*
 * Binds one Simple XML messages element to a message record: its id, the member's id and name, the
 * text and date, and the reply with its date, all optional strings. Getters return fields
 * unchanged, so an absent tag reads back as null.
 */
package cn.jalmetia.eight.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "messages")
public class MessagesInfo extends CommonVo {
	@Element(name = "id", required = false)
	private String id;
	@Element(name = "memUserId", required = false)
	private String memUserId;
	@Element(name = "memUserName", required = false)
	private String memUserName;
	/**
	 * Element and field are both named Content with a capital C; XML names are case sensitive, so
	 * a lowercase content tag would not bind.
	 */
	@Element(name = "Content", required = false)
	private String Content;
	/**
	 * Dates are kept as raw strings with no parsing.
	 */
	@Element(name = "messageDate", required = false)
	private String messageDate;
	@Element(name = "reply", required = false)
	private String reply;
	@Element(name = "replyDate", required = false)
	private String replyDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMemUserId() {
		return memUserId;
	}

	public void setMemUserId(String memUserId) {
		this.memUserId = memUserId;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getMemUserName() {
		return memUserName;
	}

	public void setMemUserName(String memUserName) {
		this.memUserName = memUserName;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getMessageDate() {
		return messageDate;
	}

	public void setMessageDate(String messageDate) {
		this.messageDate = messageDate;
	}

	public String getReplyDate() {
		return replyDate;
	}

	public void setReplyDate(String replyDate) {
		this.replyDate = replyDate;
	}

}
