/*
 * Binds a Simple XML about element to an integer domainid and optional text content.
 */
package cn.jalmetia.eight.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "about")
public class About extends CommonVo {// 简介
	@Element
	private int domainid;
	@Element(required = false)
	private String content;

	public int getDomainid() {
		return domainid;
	}

	public void setDomainid(int domainid) {
		this.domainid = domainid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
