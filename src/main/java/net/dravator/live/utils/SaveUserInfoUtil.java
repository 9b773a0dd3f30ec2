/*
 * Saves a UserInfo's nick, id, org id, sex and age into the UserInfo.config preferences file and
 * builds a new UserInfo back from those same keys.
 */
package net.dravator.live.utils;

import android.content.Context;
import android.text.TextUtils;

import mobile.xinhuamm.common.util.SharedPreferencesUtils;
import mobile.xinhuamm.model.user.UserInfo;

public class SaveUserInfoUtil {
	private Context context;
	private SharedPreferencesUtils sp;

	public SaveUserInfoUtil(Context context) {
		this.context = context;
		// Mode 0 is Context.MODE_PRIVATE, matching the file VideosFragment opens with that
		// constant.
		sp = new SharedPreferencesUtils(context, SPConstants.USERINFO_CONFIG, 0);
	}

	// 保存用户信息
	public void saveUserInfoToSp(UserInfo userInfo) {
		sp.add(SPConstants.USER_NICK, userInfo.getNick());
		sp.addLong(SPConstants.USER_ID, userInfo.getId());
		sp.addLong(SPConstants.USER_ORG_ID, userInfo.getOrgId());
		sp.add(SPConstants.USER_SEX, userInfo.getSex());
		sp.addInt(SPConstants.USER_AGE, userInfo.getAge());
	}

	public UserInfo getUserInfoFromSp() {
		UserInfo Info = new UserInfo();
		String nick = sp.get(SPConstants.USER_NICK);
		// Missing id and org id read back as 0 and a missing age as 0.
		Long userID = sp.getLong(SPConstants.USER_ID,0L);
		Long userOrgId = sp.getLong(SPConstants.USER_ORG_ID,0L);
		String userSex = sp.get(SPConstants.USER_SEX);
		int userAge = sp.getInt(SPConstants.USER_AGE,0);
		Info.setNick(nick);
		Info.setId(userID);
		// An empty or missing sex falls back to "男".
		if (TextUtils.isEmpty(userSex)){
			userSex = "男";
		}
		Info.setSex(userSex);
		if (TextUtils.isEmpty(userAge+""))
			userAge = 25;

		Info.setAge(userAge);

		Info.setOrgId(userOrgId);
		return Info;
	}

}
