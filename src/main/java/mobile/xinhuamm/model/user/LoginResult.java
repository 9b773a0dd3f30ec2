/*
 * Read-only, with getters only: the user id as a long and the token string.
 */
package mobile.xinhuamm.model.user;

/**
 * What a log-in returns: the token that later requests carry.
 */
public class LoginResult {

	private long userId;
	private String token;

	public long getUserId() {
		return userId;
	}

	public String getToken() {
		return token;
	}
}
