/*
 * Holds one picture-and-text detail, mapped by Simple XML from a textImage element; the element
 * name and class name differ, so only the annotation ties them together. Each field is optional
 * and stays null when missing.
 */
package cn.jalmetia.eight.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "textImage")
public class ImgTxt extends CommonVo {// 图文详情
	private static final long serialVersionUID = 1L;

	@Element(name = "id", required = false)
	private String id;
	@Element(name = "title", required = false)
	private String title;
	@Element(name = "content", required = false)
	private String content;
	// 格式 yyyy-MM-ddTHH:mm:ss
	@Element(name = "releaseDate", required = false)
	private String releaseDate;
	@Element(name = "pictureURL", required = false)
	private String pictureURL;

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

	/**
	 * Returns the release time as unparsed text in the form noted on the field, or null when the
	 * XML lacks it.
	 */
	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	public String getPictureURL() {
		return pictureURL;
	}

	public void setPictureURL(String pictureURL) {
		this.pictureURL = pictureURL;
	}

}
