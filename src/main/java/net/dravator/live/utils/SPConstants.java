/*
 * Holds SharedPreferences file names and the keys stored in them for settings, the user profile,
 * the video storage place, first start time and landscape mode.
 */
package net.dravator.live.utils;

public class SPConstants {
	public static final String SETTING_CONFIG = "Setting.config";

	/** 用户相关信息 */
	public static final String USERINFO_CONFIG = "UserInfo.config";
	/**
	 * Keys inside USERINFO_CONFIG; SaveUserInfoUtil reads and writes USER_ID, USER_NICK,
	 * USER_ORG_ID, USER_SEX and USER_AGE.
	 */
	public static final String USER_ID = "userID";
	public static final String USER_NICK = "userNick";
	public static final String USER_PHONE_NUM = "userPhoneNum";
	public static final String USER_PASSWORD = "userPassword";
	public static final String USER_BELONG_TO = "userBelongTo";
	public static final String USER_ORG_ID = "userOrgID";
	public static final String USER_SEX = "userSex";
	public static final String USER_AGE = "userAge";
	public static final String USER_HEAD_URI = "userHeadUri";


	/**
	 * 存储视频路径
	 */
	public static final String STORAGE_PLACE="storage_place";


	/**
	 * 首次使用时间
	 */
	public static final String FIRST_START_TIME="zssm_first_start_time";


	/**
	 * 是否横屏模式
	 */
	public static final String IS_LANDSCAPE="is_landscape";

}
