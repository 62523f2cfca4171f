/*
 * Holds one menu entry mapped by Simple XML from a menu element, carrying only an optional name
 * that stays null when absent.
 */
package cn.jalmetia.eight.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "menu")
public class Menu extends CommonVo {// 菜单
	private static final long serialVersionUID = 1L;

	@Element(name = "name", required = false)
	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
