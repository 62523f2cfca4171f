/*
 * Root of a Simple XML response document that gathers, as optional parts, the elements of many
 * possible replies; whatever the document lacks stays null, 0 or false. Repeated children such as
 * menu, content, column, adver, search, collect and messages are inline lists sitting directly
 * under response. Single objects cover client and page info, member, text-image, recruitment,
 * commodity, exhibition, enterprise and the suppy element. Status comes from msg, code and result.
 * Callers read the part they need through the getters and must check for null, since no field is
 * required.
 */
package cn.jalmetia.eight.bean;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "response")
public class Response extends CommonVo {

	/**
	 * Here menu entries become Menu objects, whereas Config binds the same entry name to TabMenu;
	 * each root element decides the type on its own.
	 */
	@ElementList(entry = "menu", inline = true, required = false)
	private List<Menu> menus;

	/**
	 * Each content element becomes a News item; this field is an ArrayList rather than a List, and
	 * its getter and setter keep that concrete type.
	 */
	@ElementList(entry = "content", inline = true, required = false)
	private ArrayList<News> news;

	@ElementList(entry = "column", inline = true, required = false)
	private List<Column> firstColumns;

	@ElementList(entry = "adver", inline = true, required = false)
	private List<Adver> advers;

	// 客户端信息
	@Element(name = "clientInfo", required = false)
	private ClientInfo clientInfo;

	// 页面信息
	@Element(name = "pageInfo", required = false)
	private PageInfo pageInfo;

	/**
	 * page and pageInfo are separate elements bound to different types.
	 */
	@Element(name = "page", required = false)
	private Page page;

	@ElementList(entry = "search", inline = true, required = false)
	private List<SearchInfo> searchList;

	@ElementList(entry = "collect", inline = true, required = false)
	private List<CollectInfo> collectList;

	@ElementList(entry = "messages", inline = true, required = false)
	private List<MessagesInfo> messagesList;

	@Element(name = "textImage", required = false)
	private ImgTxt imgtxt;

	// 提示信息
	@Element(name = "msg", required = false)
	private String msg;

	@Element(name = "member", required = false)
	private UserInfo member;

	/**
	 * Optional primitives: when code or result is absent they keep their defaults, 0 and false, so
	 * a missing tag cannot be told apart from a sent 0 or false.
	 */
	@Element(name = "code", required = false)
	private int code;

	@Element(name = "result", required = false)
	private boolean result;

	@Element(name = "recruitment", required = false)
	private JoinUs joinus;

	@Element(name = "commodity", required = false)
	private Product product;
	
	@Element(name = "exhibition", required = false)
	private Exhibition exhibition;
	
	@Element(name = "enterprise", required = false)
	private Establishment establishment;
	
	/**
	 * Binds the element named suppy, exactly as written in the annotation; the tag in the document
	 * must match that name for supply to be filled.
	 */
	@Element(name = "suppy", required = false)
	private Supply supply;
	

	public List<Menu> getMenus() {
		return menus;
	}

	public void setMenus(List<Menu> menus) {
		this.menus = menus;
	}

	public List<Column> getFirstColumns() {
		return firstColumns;
	}

	public void setFirstColumns(List<Column> firstColumns) {
		this.firstColumns = firstColumns;
	}

	public ArrayList<News> getNews() {
		return news;
	}

	public void setNews(ArrayList<News> news) {
		this.news = news;
	}

	public List<Adver> getAdvers() {
		return advers;
	}

	public ClientInfo getClientInfo() {
		return clientInfo;
	}

	public void setClientInfo(ClientInfo clientInfo) {
		this.clientInfo = clientInfo;
	}

	public void setAdvers(List<Adver> advers) {
		this.advers = advers;
	}

	public PageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(PageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public void setPage(Page page) {
		this.page = page;
	}

	public List<SearchInfo> getSearchList() {
		return searchList;
	}

	public void setSearchList(List<SearchInfo> searchList) {
		this.searchList = searchList;
	}

	public List<CollectInfo> getCollectList() {
		return collectList;
	}

	public void setCollectList(List<CollectInfo> collectList) {
		this.collectList = collectList;
	}

	public List<MessagesInfo> getMessagesList() {
		return messagesList;
	}

	public void setMessagesList(List<MessagesInfo> messagesList) {
		this.messagesList = messagesList;
	}

	public ImgTxt getImgtxt() {
		return imgtxt;
	}

	public void setImgtxt(ImgTxt imgtxt) {
		this.imgtxt = imgtxt;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public UserInfo getMember() {
		return member;
	}

	public void setMember(UserInfo member) {
		this.member = member;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public boolean isResult() {
		return result;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public JoinUs getJoinus() {
		return joinus;
	}

	public void setJoinus(JoinUs joinus) {
		this.joinus = joinus;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public Exhibition getExhibition() {
		return exhibition;
	}

	public void setExhibition(Exhibition exhibition) {
		this.exhibition = exhibition;
	}

	public Establishment getEstablishment() {
		return establishment;
	}

	public void setEstablishment(Establishment establishment) {
		this.establishment = establishment;
	}

	public Supply getSupply() {
		return supply;
	}

	public void setSupply(Supply supply) {
		this.supply = supply;
	}
	

	public Page getPage() {
		return page;
	}
	


}
