/*
 * Five user fields, each set through its own setter. Nothing here reads them back, and any field
 * not set stays null.
 */
package net.dravator.main.entitiy;

/**
 * The signed-in user as handed to a live-scene page (javascript:appUser(json)).
 */
public class XcModel {

	private String portrait;
	private String mobile;
	/**
	 * identityNo and identityName are kept exactly as given, with no format check.
	 */
	private String identityNo;
	private String identityName;
	private String email;

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setIdentityNo(String identityNo) {
		this.identityNo = identityNo;
	}

	public void setIdentityName(String identityName) {
		this.identityName = identityName;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
