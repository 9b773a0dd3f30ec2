/*
 * Runs the account calls and keeps the stored token in step: log-in saves the token from its
 * reply, log-out clears it, and the profile calls read typed results.
 */
package mobile.xinhuamm.dao;

import mobile.xinhuamm.datamanager.BaseDataManager;
import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.user.LoginParam;
import mobile.xinhuamm.model.user.LoginResult;
import mobile.xinhuamm.model.user.OrgAndRoleResult;
import mobile.xinhuamm.model.user.UserHeadParam;
import mobile.xinhuamm.model.user.UserInfoParam;
import mobile.xinhuamm.model.user.UserInfoResult;

/**
 * The reporter's account: log-in (keeps the token), log-out (drops it) and the profile.
 */
public class UserDao extends BaseDao {

	public UserDao(String apiDomain, BaseDataManager dataManager) {
		super(apiDomain, dataManager);
	}

	/**
	 * null when the server gave no reply.
	 */
	public BaseResponse<LoginResult> login(LoginParam param) {
		BaseResponse<LoginResult> ret = requestData("user/login", param, LoginResult.class);
		// Unlike the other calls here, a missing reply becomes null, so callers check for null
		// before reading the status; an error the server reported still returns the response.
		if (STATUS_NO_REPLY.equals(ret.getStatus())) {
			return null;
		}
		if (ret.isSucc() && ret.getData() != null) {
			// The token is saved only when the reply succeeds and carries data; later calls then
			// send it in the Token header.
			mDataManager.setToken(ret.getData().getToken());
		}
		return ret;
	}

	public BaseResponse logout() {
		BaseResponse ret = requestData("user/logout", params(), Object.class);
		if (ret.isSucc()) {
			// A failed log-out, including one with no reply, leaves the token stored.
			mDataManager.setToken(null);
		}
		return ret;
	}

	public UserInfoResult getUserInfo() {
		return request("user/info", params(), UserInfoResult.class);
	}

	public OrgAndRoleResult getOrgAndRoleInfo() {
		return request("user/orgAndRole", params(), OrgAndRoleResult.class);
	}

	/**
	 * The reply carries the changed profile.
	 */
	public UserInfoResult updateUserInfo(UserInfoParam param) {
		return request("user/update", param, UserInfoResult.class);
	}

	/**
	 * The reply carries the changed profile.
	 */
	public UserInfoResult uploadUserHead(UserHeadParam param) {
		return request("user/portrait", param, UserInfoResult.class);
	}
}
