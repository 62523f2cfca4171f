/*
 * Holds the detail of one supply or demand post, mapped by Simple XML from an element named suppy;
 * that spelling, also used in suppyTypeName, is what the XML must contain. All fields are optional
 * strings, including the quantity and the closing date, so none is parsed or range-checked here.
 */
package cn.jalmetia.eight.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "suppy")
public class Supply extends CommonVo {// 供求详情
	private static final long serialVersionUID = 1L;

	@Element(name = "id", required = false)
	private String id;
	@Element(name = "title", required = false)
	private String title;
	@Element(name = "content", required = false)
	private String content;
	@Element(name = "pictureURL", required = false)
	private String pictureURL;
	// 供求类型
	@Element(name = "type", required = false)
	private String type;
	// 类别
	@Element(name = "suppyTypeName", required = false)
	private String suppyTypeName;
	// 数量
	@Element(name = "num", required = false)
	private String num;
	// 截止日期 yyyy-MM-ddTHH:mm:ss
	@Element(name = "overDate", required = false)
	private String overDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getPictureURL() {
		return pictureURL;
	}

	public void setPictureURL(String pictureURL) {
		this.pictureURL = pictureURL;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSuppyTypeName() {
		return suppyTypeName;
	}

	public void setSuppyTypeName(String suppyTypeName) {
		this.suppyTypeName = suppyTypeName;
	}

	/**
	 * Returns the quantity as received text; it is not converted to a number, so it may be null or
	 * non-numeric.
	 */
	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	/**
	 * Raw closing date text in the form noted on the field.
	 */
	public String getOverDate() {
		return overDate;
	}

	public void setOverDate(String overDate) {
		this.overDate = overDate;
	}

}
