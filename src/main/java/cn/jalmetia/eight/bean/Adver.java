/*
 * Holds one advert parsed by Simple XML from an "adver" element; each child element is optional,
 * and a missing one leaves its field null.
 */
package cn.jalmetia.eight.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "adver")
public class Adver extends CommonVo {// 广告
	private static final long serialVersionUID = 1L;

	@Element(name = "id", required = false)
	private String id;
	@Element(name = "title", required = false)
	private String title;
	// 图片地址
	@Element(name = "picUrl", required = false)
	private String picUrl;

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

	/**
	 * The adapters drop the first eight characters of this value before loading, so a non-null
	 * value must be at least that long.
	 */
	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

}
