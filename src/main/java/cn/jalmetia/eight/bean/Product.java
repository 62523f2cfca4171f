/*
 * Holds the detail of one product, mapped by Simple XML from a commodity element. Prices are kept
 * as strings, so the special price noted on the field is seen as its exact text: 999999.90 as
 * written, and a value such as 999999.9 would not be equal to it.
 */
package cn.jalmetia.eight.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "commodity")
public class Product extends CommonVo {// 商品详情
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
	// 价格, 999999.90 为面议
	@Element(name = "price", required = false)
	private String price;
	// 会员价
	@Element(name = "memberPrice", required = false)
	private String memberPrice;
	/**
	 * Spelled pictureUrl, unlike pictureURL in the other detail classes; the annotation must match
	 * the XML exactly.
	 */
	@Element(name = "pictureUrl", required = false)
	private String pictureUrl;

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

	public String getReleaseDate() {
		return releaseDate;
	}

	public void setReleaseDate(String releaseDate) {
		this.releaseDate = releaseDate;
	}

	/**
	 * Returns the price text unchanged, or null when the element is absent.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getMemberPrice() {
		return memberPrice;
	}

	public void setMemberPrice(String memberPrice) {
		this.memberPrice = memberPrice;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}

}
