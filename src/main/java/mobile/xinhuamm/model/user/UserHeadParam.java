/*
 * Holds one portrait path, set by the constructor, with no getter.
 */
package mobile.xinhuamm.model.user;

/**
 * Request body for setting the user's avatar to an uploaded object path.
 */
public class UserHeadParam {

	private String portrait;

	public UserHeadParam(String portrait) {
		this.portrait = portrait;
	}
}
