/*
 * Holds the detail of one job posting, mapped by Simple XML from a recruitment element. Besides
 * id, title and content it carries optional descriptive strings for job category, work nature,
 * place, experience, education and welfare, plus a contact string. None of them is parsed or
 * validated here, and a missing element simply leaves its field null.
 */
package cn.jalmetia.eight.bean;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "recruitment")
public class JoinUs extends CommonVo {// 招聘详情
	private static final long serialVersionUID = 1L;

	@Element(name = "id", required = false)
	private String id;
	@Element(name = "title", required = false)
	private String title;
	@Element(name = "content", required = false)
	private String content;
	// 职位类别
	@Element(name = "jobTypeName", required = false)
	private String jobTypeName;
	// 工作性质
	@Element(name = "workNature", required = false)
	private String workNature;
	// 工作地点
	@Element(name = "workAddress", required = false)
	private String workAddress;
	// 工作经验
	@Element(name = "workExp", required = false)
	private String workExp;
	// 学历
	@Element(name = "educationBack", required = false)
	private String educationBack;
	// 福利
	@Element(name = "welfare", required = false)
	private String welfare;
	// 联系方式
	@Element(name = "contact", required = false)
	private String contact;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getJobTypeName() {
		return jobTypeName;
	}

	public void setJobTypeName(String jobTypeName) {
		this.jobTypeName = jobTypeName;
	}

	public String getWorkNature() {
		return workNature;
	}

	public void setWorkNature(String workNature) {
		this.workNature = workNature;
	}

	public String getWorkAddress() {
		return workAddress;
	}

	public void setWorkAddress(String workAddress) {
		this.workAddress = workAddress;
	}

	/**
	 * Experience is kept as free text rather than a number of years, so no range is enforced.
	 */
	public String getWorkExp() {
		return workExp;
	}

	public void setWorkExp(String workExp) {
		this.workExp = workExp;
	}

	public String getEducationBack() {
		return educationBack;
	}

	public void setEducationBack(String educationBack) {
		this.educationBack = educationBack;
	}

	public String getWelfare() {
		return welfare;
	}

	public void setWelfare(String welfare) {
		this.welfare = welfare;
	}

	/**
	 * Contact is a single string; its parts are not split into separate fields.
	 */
	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

}
