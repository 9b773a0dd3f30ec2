/*
 * Blocking account calls for the presenters' worker threads. getOrgAndRoleInfo returns
 * OrgAndRoleResult, a BaseResponse subclass whose getData gives the typed organisation map.
 */
package mobile.xinhuamm.datamanager.user;

import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.user.LoginResult;
import mobile.xinhuamm.model.user.OrgAndRoleResult;
import mobile.xinhuamm.model.user.UserHeadParam;
import mobile.xinhuamm.model.user.UserInfoParam;

/**
 * Data source for the reporter's account.
 */
public interface IUserDataSource {
	BaseResponse<LoginResult> login(String phone, String password, int type);
	BaseResponse logOut();
	BaseResponse getUserInfo();
	OrgAndRoleResult getOrgAndRoleInfo();
	BaseResponse updateUserInfo(UserInfoParam param);
	BaseResponse uploadUserHead(UserHeadParam param);
}
