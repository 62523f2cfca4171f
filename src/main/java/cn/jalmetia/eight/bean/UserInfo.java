/*
 * Holds one member record mapped by Simple XML from a member element: id, name, email, phone and
 * registration time, all optional strings left null when missing.
 */
package cn.jalmetia.eight.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "member")
public class UserInfo extends CommonVo {// 会员
	private static final long serialVersionUID = 1L;

	@Element(name = "id", required = false)
	private String id;
	@Element(name = "name", required = false)
	private String name;
	/**
	 * Email and phone are stored as given; nothing here checks their format.
	 */
	@Element(name = "email", required = false)
	private String email;
	@Element(name = "phone", required = false)
	private String phone;
	// 注册日期 yyyy-MM-ddTHH:mm:ss
	@Element(name = "regDate", required = false)
	private String regDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	/**
	 * Returns the registration time as raw text, not a Date.
	 */
	public String getRegDate() {
		return regDate;
	}

	public void setRegDate(String regDate) {
		this.regDate = regDate;
	}

}
