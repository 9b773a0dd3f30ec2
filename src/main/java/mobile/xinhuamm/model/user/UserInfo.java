/*
 * Serializable holder of the reporter's profile, so it can be passed whole in an Intent or Bundle.
 * Every field has a setter except portrait, which only has a getter.
 */
package mobile.xinhuamm.model.user;

import java.io.Serializable;

/**
 * The logged-in reporter; portrait is a stored object path in the user-center bucket.
 */
public class UserInfo implements Serializable {

	private long id;
	private String nick;
	private String sex;
	private int age;
	private long orgId;
	private String portrait;

	/**
	 * The no-argument constructor leaves the numbers at 0 and the strings null until the setters
	 * run.
	 */
	public UserInfo() {
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public long getOrgId() {
		return orgId;
	}

	public void setOrgId(long orgId) {
		this.orgId = orgId;
	}

	public String getPortrait() {
		return portrait;
	}

	@Override
	public String toString() {
		return "UserInfo{id=" + id + ", nick=" + nick + ", sex=" + sex + ", age=" + age
				+ ", orgId=" + orgId + ", portrait=" + portrait + "}";
	}
}
