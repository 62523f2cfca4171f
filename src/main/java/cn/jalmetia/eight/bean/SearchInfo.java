/*
 * Holds one search hit mapped by Simple XML from a search element: a combined element id, a title
 * and a release time, each optional.
 */
package cn.jalmetia.eight.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "search")
public class SearchInfo extends CommonVo {// 搜索结果
	private static final long serialVersionUID = 1L;

	// 类型前缀(tw/sp/zp/zh/qy/gq)_id
	@Element(name = "elementId", required = false)
	private String elementId;
	@Element(name = "title", required = false)
	private String title;
	// 格式 yyyy-MM-ddTHH:mm:ss
	@Element(name = "releaseDate", required = false)
	private String releaseDate;

	/**
	 * Returns the id with its type prefix still attached, for example sp_12 has prefix sp and id
	 * 12; no splitting happens here.
	 */
	public String getElementId() {
		return elementId;
	}

	public void setElementId(String elementId) {
		this.elementId = elementId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

}
