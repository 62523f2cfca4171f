/*
 * Holds the current page number and total for a pageInfo element read by Simple XML; both are
 * ints, so either one missing from the XML stays 0, which looks the same as a real 0.
 */
package cn.jalmetia.eight.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "pageInfo")
public class PageInfo extends CommonVo {// 页面信息
	private static final long serialVersionUID = 1L;

	@Element(name = "pageNo", required = false)
	private int pageNo;
	@Element(name = "total", required = false)
	private int total;

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

}
