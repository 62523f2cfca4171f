/*
 * Holds paging data mapped by Simple XML from a page element: only the total count, left at 0 when
 * the element is missing.
 */
package cn.jalmetia.eight.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "page")
public class Page extends CommonVo {// 分页
	private static final long serialVersionUID = 1L;

	// 总条数
	@Element(name = "total", required = false)
	private int total;

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
