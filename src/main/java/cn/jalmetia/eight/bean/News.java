/*
 * Holds one item of a news list, mapped by Simple XML from a content element that itself contains
 * a child element also named content, the body text. Strings stay null when missing, and dataType
 * stays 0, which matches none of the type codes used by Column.
 */
package cn.jalmetia.eight.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "content")
public class News extends CommonVo {// 资讯列表项
	private static final long serialVersionUID = 1L;

	@Element(name = "id", required = false)
	private String id;
	@Element(name = "title", required = false)
	private String title;
	@Element(name = "content", required = false)
	private String content;
	@Element(name = "columnId", required = false)
	private String columnId;
	/**
	 * An int, unlike the string fields, so a missing element leaves 0 rather than null.
	 */
	@Element(name = "dataType", required = false)
	private int dataType;
	/**
	 * The element is spelled pictUrl, not picUrl as in Column; the name must match the XML
	 * exactly.
	 */
	@Element(name = "pictUrl", required = false)
	private String pictUrl;
	// 格式 yyyy-MM-ddTHH:mm:ss
	@Element(name = "releaseDate", required = false)
	private String releaseDate;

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

	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	public String getPictUrl() {
		return pictUrl;
	}

	public void setPictUrl(String pictUrl) {
		this.pictUrl = pictUrl;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

}
