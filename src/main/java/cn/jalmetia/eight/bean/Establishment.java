/*
 * Holds the detail of one enterprise, mapped by Simple XML from an enterprise element; the root
 * name differs from the class name, so the annotation, not the class, decides which element is
 * read. All seven fields are optional strings left null when absent, and content, address and
 * contact are kept exactly as received, with no parsing or formatting here.
 */
package cn.jalmetia.eight.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "enterprise")
public class Establishment extends CommonVo {// 企业详情
	private static final long serialVersionUID = 1L;

	@Element(name = "id", required = false)
	private String id;
	@Element(name = "title", required = false)
	private String title;
	@Element(name = "content", required = false)
	private String content;
	/**
	 * Spelled pictureURL here, as in ImgTxt and Supply, while Product uses pictureUrl; each
	 * element name must match the XML exactly.
	 */
	@Element(name = "pictureURL", required = false)
	private String pictureURL;
	// 行业
	@Element(name = "industry", required = false)
	private String industry;
	// 企业地址
	@Element(name = "enterpriseAddress", required = false)
	private String enterpriseAddress;
	// 联系方式
	@Element(name = "contact", required = false)
	private String contact;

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

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getEnterpriseAddress() {
		return enterpriseAddress;
	}

	public void setEnterpriseAddress(String enterpriseAddress) {
		this.enterpriseAddress = enterpriseAddress;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

}
