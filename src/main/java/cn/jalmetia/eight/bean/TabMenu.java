/*
 * Binds a Simple XML menu element to a tab entry: integer id and normalId, a name, and a Class
 * kept in instance.
 */
package cn.jalmetia.eight.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "menu")
public class TabMenu {

	/**
	 * Absent optional ints stay 0, so 0 also stands for a missing id.
	 */
	@Element(name = "id", required = false)
	private int menuId;
	@Element(name = "normalId", required = false)
	private int menuNormalId;
	@Element(name = "name", required = false)
	private String name;
	/**
	 * Despite its name, instance holds a Class object, not an object of that class.
	 */
	@Element(name = "class", required = false)
	private Class instance;

	public int getMenuNormalId() {
		return menuNormalId;
	}

	public void setMenuNormalId(int menuNormalId) {
		this.menuNormalId = menuNormalId;
	}

	public int getMenuId() {
		return menuId;
	}

	public void setMenuId(int menuId) {
		this.menuId = menuId;
	}

	public String getName() {
		return name;
	}

	public Class getInstance() {
		return instance;
	}

	public void setInstance(Class instance) {
		this.instance = instance;
	}

	public void setName(String name) {
		this.name = name;
	}

}
