/*
 * Request body whose nick, age and sex are all set at once by the constructor.
 */
package mobile.xinhuamm.model.user;

/**
 * Request body for changing the user's nick, age and sex.
 */
public class UserInfoParam {

	private String nick;
	private int age;
	private String sex;

	public UserInfoParam(String nick, int age, String sex) {
		this.nick = nick;
		this.age = age;
		this.sex = sex;
	}
}
