/*
 * Holds the detail of one exhibition, mapped by Simple XML from an exhibition element. Every field
 * is an optional string, so a missing element leaves null; the start and end dates, address,
 * organisers, scope and contact are all kept as received text, and the class adds nothing beyond
 * plain accessors.
 */
package cn.jalmetia.eight.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "exhibition")
public class Exhibition extends CommonVo {// 展会详情
	private static final long serialVersionUID = 1L;

	@Element(name = "id", required = false)
	private String id;
	@Element(name = "title", required = false)
	private String title;
	@Element(name = "content", required = false)
	private String content;
	// 开始日期 yyyy-MM-ddTHH:mm:ss
	@Element(name = "releaseDate", required = false)
	private String releaseDate;
	// 结束日期 yyyy-MM-ddTHH:mm:ss
	@Element(name = "endDate", required = false)
	private String endDate;
	// 展会地址
	@Element(name = "exhibitionAddress", required = false)
	private String exhibitionAddress;
	// 主办单位
	@Element(name = "hostCompany", required = false)
	private String hostCompany;
	// 承办单位
	@Element(name = "undertakeCompany", required = false)
	private String undertakeCompany;
	// 展会范围
	@Element(name = "ranges", required = false)
	private String ranges;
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

	/**
	 * Returns the start date as the raw text from the XML, in the form noted on the field; no Date
	 * is built, so a caller that needs to compare or display times must parse it.
	 */
	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	/**
	 * Same raw form as the start date; nothing here checks that it falls after releaseDate.
	 */
	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public String getExhibitionAddress() {
		return exhibitionAddress;
	}

	public void setExhibitionAddress(String exhibitionAddress) {
		this.exhibitionAddress = exhibitionAddress;
	}

	public String getHostCompany() {
		return hostCompany;
	}

	public void setHostCompany(String hostCompany) {
		this.hostCompany = hostCompany;
	}

	public String getUndertakeCompany() {
		return undertakeCompany;
	}

	public void setUndertakeCompany(String undertakeCompany) {
		this.undertakeCompany = undertakeCompany;
	}

	public String getRanges() {
		return ranges;
	}

	public void setRanges(String ranges) {
		this.ranges = ranges;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

}
