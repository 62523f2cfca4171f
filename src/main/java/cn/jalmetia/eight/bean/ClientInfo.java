package cn.jalmetia.eight.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "clientInfo")
public class ClientInfo extends CommonVo {
	/**
	 * Fixed serial version for the Serializable contract inherited from CommonVo; changing it
	 * makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	// 站点id
	@Element(name = "id", required = false)
	private String id;
	@Element(name = "siteId", required = false)
	private String siteId;
	@Element(name = "templateId", required = false)
	private String templateId;
	/**
	 * The XML element is name while the field and its accessors say keyword; the annotation alone
	 * decides the binding, so renaming the field leaves the tag unchanged.
	 */
	@Element(name = "name", required = false)
	private String keyword;// 站点名称
	@Element(name = "aboutUs", required = false)
	private String aboutUs;// 企业简介(关于我们)
	@Element(name = "phone", required = false)
	private String phone;
	@Element(name = "copyright", required = false)
	private String copyright;// 版权信息
	/**
	 * Version numbers stay strings, so any ordering or numeric comparison is up to the caller;
	 * absent tags read back as empty strings.
	 */
	@Element(name = "contentVersionNo", required = false)
	private String contentVersionNo;
	@Element(name = "clientVersionNo", required = false)
	private String clientVersionNo;

	@Element(name = "logoUrl", required = false)
	private String logoUrl;

	/**
	 * One URL per L, M and S variant; the background and list skin groups below follow the same
	 * three-suffix pattern, and each element name equals its field name.
	 */
	@Element(name = "startPicUrlL", required = false)
	private String startPicUrlL;
	@Element(name = "startPicUrlM", required = false)
	private String startPicUrlM;
	@Element(name = "startPicUrlS", required = false)
	private String startPicUrlS;

	@Element(name = "bgSkinPicUrlL", required = false)
	private String bgSkinPicUrlL;
	@Element(name = "bgSkinPicUrlM", required = false)
	private String bgSkinPicUrlM;
	@Element(name = "bgSkinPicUrlS", required = false)
	private String bgSkinPicUrlS;

	@Element(name = "listSkinPicUrlL", required = false)
	private String listSkinPicUrlL;
	@Element(name = "listSkinPicUrlM", required = false)
	private String listSkinPicUrlM;
	@Element(name = "listSkinPicUrlS", required = false)
	private String listSkinPicUrlS;

	/**
	 * Null becomes an empty string here and in every string getter below, so a missing logoUrl
	 * looks the same as an empty one to callers.
	 */
	public String getLogoUrl() {
		return logoUrl == null ? "" : logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	public String getStartPicUrlL() {
		return startPicUrlL == null ? "" : startPicUrlL;
	}

	public void setStartPicUrlL(String startPicUrlL) {
		this.startPicUrlL = startPicUrlL;
	}

	public String getStartPicUrlM() {
		return startPicUrlM == null ? "" : startPicUrlM;
	}

	public void setStartPicUrlM(String startPicUrlM) {
		this.startPicUrlM = startPicUrlM;
	}

	public String getStartPicUrlS() {
		return startPicUrlS == null ? "" : startPicUrlS;
	}

	public void setStartPicUrlS(String startPicUrlS) {
		this.startPicUrlS = startPicUrlS;
	}

	public String getBgSkinPicUrlL() {
		return bgSkinPicUrlL == null ? "" : bgSkinPicUrlL;
	}

	public void setBgSkinPicUrlL(String bgSkinPicUrlL) {
		this.bgSkinPicUrlL = bgSkinPicUrlL;
	}

	public String getBgSkinPicUrlM() {
		return bgSkinPicUrlM == null ? "" : bgSkinPicUrlM;
	}

	public void setBgSkinPicUrlM(String bgSkinPicUrlM) {
		this.bgSkinPicUrlM = bgSkinPicUrlM;
	}

	public String getBgSkinPicUrlS() {
		return bgSkinPicUrlS == null ? "" : bgSkinPicUrlS;
	}

	public void setBgSkinPicUrlS(String bgSkinPicUrlS) {
		this.bgSkinPicUrlS = bgSkinPicUrlS;
	}

	public String getListSkinPicUrlL() {
		return listSkinPicUrlL == null ? "" : listSkinPicUrlL;
	}

	public void setListSkinPicUrlL(String listSkinPicUrlL) {
		this.listSkinPicUrlL = listSkinPicUrlL;
	}

	public String getListSkinPicUrlM() {
		return listSkinPicUrlM == null ? "" : listSkinPicUrlM;
	}

	public void setListSkinPicUrlM(String listSkinPicUrlM) {
		this.listSkinPicUrlM = listSkinPicUrlM;
	}

	public String getListSkinPicUrlS() {
		return listSkinPicUrlS == null ? "" : listSkinPicUrlS;
	}

	public void setListSkinPicUrlS(String listSkinPicUrlS) {
		this.listSkinPicUrlS = listSkinPicUrlS;
	}

	/**
	 * Static accessor for the serialization constant; it is not an XML element because the field
	 * carries no annotation.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getClientVersionNo() {
		return clientVersionNo == null ? "" : clientVersionNo;
	}

	public void setClientVersionNo(String clientVersionNo) {
		this.clientVersionNo = clientVersionNo;
	}

	public String getId() {
		return id == null ? "" : id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSiteId() {
		return siteId == null ? "" : siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public String getTemplateId() {
		return templateId == null ? "" : templateId;
	}

	public void setTemplateId(String templateId) {
		this.templateId = templateId;
	}

	public String getAboutUs() {
		return aboutUs == null ? "" : aboutUs;
	}

	public String getKeyword() {
		return keyword == null ? "" : keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setAboutUs(String aboutUs) {
		this.aboutUs = aboutUs;
	}

	public String getPhone() {
		return phone == null ? "" : phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getCopyright() {
		return copyright == null ? "" : copyright;
	}

	public void setCopyright(String copyright) {
		this.copyright = copyright;
	}

	public String getContentVersionNo() {
		return contentVersionNo == null ? "" : contentVersionNo;
	}

	public void setContentVersionNo(String contentVersionNo) {
		this.contentVersionNo = contentVersionNo;
	}

}
