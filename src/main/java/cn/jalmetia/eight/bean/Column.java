/*
 * Describes one column read by Simple XML from a column element, including its child columns,
 * which sit as further column elements directly inside the parent with no wrapper element, so one
 * read builds the whole tree. Every field is optional: a missing string stays null and a missing
 * dataType stays 0, which matches none of the type codes listed on that field.
 */
package cn.jalmetia.eight.bean;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "column")
public class Column extends CommonVo {// 栏目
	private static final long serialVersionUID = 1L;

	@Element(name = "id", required = false)
	private String id;
	@Element(name = "columnid", required = false)
	private String columnId;
	@Element(name = "siteId", required = false)
	private String siteId;
	@Element(name = "name", required = false)
	private String name;
	@Element(name = "picUrl", required = false)
	private String picUrl;
	// 数据类型 1:图文 2:商品 3:招聘 4:展会 5:企业 6:供求
	@Element(name = "dataType", required = false)
	private int dataType;
	// 二级栏目
	@ElementList(entry = "column", inline = true, required = false)
	private List<Column> secondColumns;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getColumnId() {
		return columnId;
	}

	public void setColumnId(String columnId) {
		this.columnId = columnId;
	}

	public String getSiteId() {
		return siteId;
	}

	public void setSiteId(String siteId) {
		this.siteId = siteId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

	/**
	 * Null, not an empty list, when no child column elements are present, so a caller iterating it
	 * must check first.
	 */
	public List<Column> getSecondColumns() {
		return secondColumns;
	}

	public void setSecondColumns(List<Column> secondColumns) {
		this.secondColumns = secondColumns;
	}

}
