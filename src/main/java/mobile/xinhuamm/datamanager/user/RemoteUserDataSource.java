/*
 * Implements the account calls by building a fresh UserDao for each call and returning its reply.
 * Only login is logged.
 */
package mobile.xinhuamm.datamanager.user;

import android.content.Context;
import android.util.Log;

import mobile.xinhuamm.dao.UserDao;
import mobile.xinhuamm.datamanager.BaseDataManager;
import mobile.xinhuamm.datamanager.DataManager;
import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.user.LoginParam;
import mobile.xinhuamm.model.user.LoginResult;
import mobile.xinhuamm.model.user.OrgAndRoleResult;
import mobile.xinhuamm.model.user.UserHeadParam;
import mobile.xinhuamm.model.user.UserInfoParam;

/**
 * Each call builds a UserDao against the current ApiDomain.
 */
public class RemoteUserDataSource extends BaseDataManager implements IUserDataSource {

	public RemoteUserDataSource(Context context) {
		super(context);
	}

	private UserDao dao() {
		// Resolving the domain on each call picks up a new ApiDomain as soon as setGlobalCache
		// stores it. The first call after a cold start may block while getGlobalCache runs the
		// start-up request, and the domain is still null if that request failed.
		return new UserDao(DataManager.getInstance(mContext).getGlobalCache().ApiDomain, this);
	}

	@Override
	public BaseResponse<LoginResult> login(String phone, String password, int type) {
		// The three arguments go to the server as one LoginParam body.
		BaseResponse<LoginResult> result = dao().login(new LoginParam(phone, password, type));
		Log.d("RemoteUserDS", "login: " + result);
		return result;
	}

	@Override
	public BaseResponse logOut() {
		return dao().logout();
	}

	@Override
	public BaseResponse getUserInfo() {
		return dao().getUserInfo();
	}

	@Override
	public OrgAndRoleResult getOrgAndRoleInfo() {
		return dao().getOrgAndRoleInfo();
	}

	@Override
	public BaseResponse updateUserInfo(UserInfoParam param) {
		return dao().updateUserInfo(param);
	}

	@Override
	public BaseResponse uploadUserHead(UserHeadParam param) {
		return dao().uploadUserHead(param);
	}
}
