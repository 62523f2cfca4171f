/*
 * Carries one favourite entry mapped by Simple XML from a collect element; each field is marked
 * optional, so an element missing from the XML leaves its field null instead of failing the read.
 */
package cn.jalmetia.eight.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "collect")
public class CollectInfo extends CommonVo {// 收藏
	private static final long serialVersionUID = 1L;

	@Element(name = "id", required = false)
	private String id;
	// 信息类型 1-6, 同dataType
	@Element(name = "infoType", required = false)
	private String infoType;
	/**
	 * Held as text, as infoType is, so neither value is range-checked or converted while the XML
	 * is read.
	 */
	@Element(name = "infoId", required = false)
	private String infoId;
	@Element(name = "infoTitle", required = false)
	private String infoTitle;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInfoType() {
		return infoType;
	}

	public void setInfoType(String infoType) {
		this.infoType = infoType;
	}

	public String getInfoId() {
		return infoId;
	}

	public void setInfoId(String infoId) {
		this.infoId = infoId;
	}

	public String getInfoTitle() {
		return infoTitle;
	}

	public void setInfoTitle(String infoTitle) {
		this.infoTitle = infoTitle;
	}

}
