/*
 * Root of a Simple XML config document: an optional clientInfo element plus menu and column
 * entries read into TabMenu and Column lists.
 */
package cn.jalmetia.eight.bean;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(name = "config")
public class Config {
	@Element(name = "clientInfo", required = false)
	private ClientInfo clientInfo;
	/**
	 * inline = true means entries sit directly under config without a wrapping tag; with none
	 * present the list stays null rather than empty.
	 */
	@ElementList(entry = "menu", inline = true, required = false)
	private ArrayList<TabMenu> menus;
	@ElementList(entry = "column", inline = true, required = false)
	private ArrayList<Column> columns;

	public ClientInfo getClientInfo() {
		return clientInfo;
	}

	public void setClientInfo(ClientInfo clientInfo) {
		this.clientInfo = clientInfo;
	}

	public ArrayList<TabMenu> getMenus() {
		return menus;
	}

	public void setMenus(ArrayList<TabMenu> menus) {
		this.menus = menus;
	}

	public ArrayList<Column> getColumns() {
		return columns;
	}

	public void setColumns(ArrayList<Column> columns) {
		this.columns = columns;
	}

}
