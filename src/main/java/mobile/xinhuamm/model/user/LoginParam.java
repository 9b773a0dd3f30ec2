/*
 * Set once in the constructor and never exposed through getters. RemoteUserDataSource.login builds
 * one from its three arguments.
 */
package mobile.xinhuamm.model.user;

/**
 * Request body for a log-in with phone number and password; type tells the kind of client.
 */
public class LoginParam {

	private String phone;
	private String password;
	private int type;

	public LoginParam(String phone, String password, int type) {
		this.phone = phone;
		this.password = password;
		this.type = type;
	}
}
