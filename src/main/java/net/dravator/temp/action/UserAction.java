/*
 * Runs account requests. Each public method stores its inputs in fields, sets doType to one of
 * nine operation codes and calls execute(true), and doInbackground switches on doType to call the
 * matching HttpRequestHelper method and pass its result to update. Fields are never reset, so
 * values from an earlier call stay set until a later call overwrites them. A successful login also
 * stores the user in the application, in shared preferences and in the analytics agent, then
 * broadcasts a user-change intent.
 */
package net.dravator.temp.action;

import android.content.Context;
import android.content.Intent;

import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.bean.UserModelList;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.file.SharedPreferencesDao;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * 用户相关 网络请求 action
 * 
 */
public class UserAction extends BaseAction
{
	private final static int REGISTER = 1;
	private final static int LOGIN = 2;
	private final static int FIND_PWD = 3;
	private final static int UPDATE_PWD = 4;
	public final static int GET_CHECK_CODE =5;
	public final static int CHECK_CODE =6;
	private final static int REGISTER_PHONE = 7; // 手机号注册
	private final static int FIND_PWD_PHONE = 8;// 通过手机号修改密码
	private final static int UPDATE_NICKNAME = 9;// 通过手机号修改昵称
	public int doType = 0;
	/**
	 * Within this class it is read only by the GET_CHECK_CODE case and set only by getCode.
	 */
	public int captchaType=0;
	private String userName; // 用户名
	private String pwd; // 密码
	private String email; // 邮箱
	private String oldPwd;
	private String newPwd;
	private String phone;
	private String code;

	public UserAction(Context context)
	{
		super(context);
	}

	/**
	 * 注册账户
	 * 
	 * @param userName
	 * @param pwd
	 * @param email
	 */
	public void register(String userName, String pwd, String email)
	{
		this.userName = userName;
		this.email = email;
		this.pwd = pwd;

		doType = REGISTER;
		execute(true);
	}
	/**
	 * 手机号注册 注册账户
	 * 
	 * @param userName
	 * @param pwd
	 * @param phone
	 */
	public void registerPhone(String userName, String pwd, String phone)
	{
		this.userName = userName;
		this.phone=phone;
		this.pwd = pwd;
		doType = REGISTER_PHONE;
		execute(true);
	}

	/**
	 * 账户登录
	 * 
	 * @param userName
	 * @param pwd
	 */
	public void login(String userName, String pwd)
	{
		this.userName = userName;
		this.pwd = pwd;

		doType = LOGIN;
		execute(true);
	}

	/**
	 * 找回密码重置
	 * 
	 * @param email
	 */
	public void findPwd(String email)
	{
		this.email = email;

		doType = FIND_PWD;
		execute(true);
	}
	/**
	 * 通过手机号找回密码重置
	 * 
	 * @param phone
	 * @param newPwd
	 */
	public void findPwdPhone(String phone,String newPwd)
	{
		this.phone= phone;
		this.newPwd = newPwd;

		doType = FIND_PWD_PHONE;
		execute(true);
	}
	/**
	 * 通过手机号修改昵称
	 * 
	 * @param phone
	 * @param code
	 * @param userName
	 */
	public void updateNickname(String phone,String code,String userName)
	{
		this.userName= userName;
		this.phone = phone;
		this.code=code;
		doType = UPDATE_NICKNAME;
		execute(true);
	}
	/**
	 * 修改密码
	 * 
	 * @param userId
	 * @param oldPwd
	 * @param newPwd
	 */
	public void updatePwd(int userId, String oldPwd, String newPwd)
	{
		this.oldPwd = oldPwd;
		this.newPwd = newPwd;

		doType = UPDATE_PWD;
		execute(true);
	}
	/**
	 * 获取验证码
	 * @param phone
	 * @param captchaType
	 */
	public void getCode(String phone,int captchaType){
		this.phone=phone;
		this.captchaType=captchaType;
		doType=GET_CHECK_CODE;
		execute(true);
	}
	/**
	 * 提交验证码
	 *@param phone
	 *@param code
	 */
	public void checkCode(String phone,String code){
		this.phone=phone;
		this.code=code;
		doType=CHECK_CODE;
		execute(true);
	}
	@Override
	protected void doInbackground()
	{
		// An unknown doType, including the initial 0, matches no case, so update is not called.
		switch (doType)
		{
		case REGISTER:
			StatusModel statusEntity = HttpRequestHelper.register(userName, pwd, email);
			update(statusEntity);
			break;
		case LOGIN:
			UserModelList userModelList = HttpRequestHelper.login(userName, pwd);
			// User info is saved only when the login reply carries a user model, but the whole
			// list is passed to update even when it is null.
			if (userModelList != null && userModelList.getData() != null)
			{
				saveUserInfo(userModelList.getData());
			}
			update(userModelList);
			break;
		case FIND_PWD:
			StatusModel result = HttpRequestHelper.findPwd(email);
			update(result);
			break;
		case UPDATE_PWD:

			StatusModel status = HttpRequestHelper.updatePwd(oldPwd, newPwd);
			update(status);
			break;
		case GET_CHECK_CODE:
			StatusModel statusModle = HttpRequestHelper.getCheckCode(captchaType, phone);
			update(statusModle);
			break;
		case CHECK_CODE:
			StatusModel checkResult = HttpRequestHelper.checkCode(phone, code);
			update(checkResult);
			break;
		case REGISTER_PHONE:
			StatusModel statusModel = HttpRequestHelper.registerByPhone(userName, pwd, phone);
			update(statusModel);
			break;
		case FIND_PWD_PHONE:
			StatusModel statusModel1 = HttpRequestHelper.findPwdPhone(phone, newPwd);
			update(statusModel1);
			break;
		case UPDATE_NICKNAME:
			// This case returns a UserModelList rather than a StatusModel, and it is not saved the
			// way a login user is.
			UserModelList statusModel2 = HttpRequestHelper.updateAccountNew(phone, code,userName);
			update(statusModel2);
			break;
		}

	}

	/**
	 * 登录成功时保存用户 信息
	 * 
	 * @param userModel
	 */
	public void saveUserInfo(UserModel userModel)
	{
		// A null model is ignored, so nothing is stored and no broadcast is sent.
		if (userModel != null)
		{
			// The in-memory user and the stored fields are both updated. The analytics agent then
			// gets the id as a string, along with the name.
			UIApplication.application.setUserModel(userModel);
			SharedPreferencesDao.saveUserId(context, userModel.getUserId());
			SharedPreferencesDao.saveUserName(context, userModel.getUserName());
			SharedPreferencesDao.saveUserEmail(context, userModel.getEmail());
			SharedPreferencesDao.saveUserLevel(context, userModel.getLevel());
			SharedPreferencesDao.saveUserHead(context, userModel.getImgUrl());
			SharedPreferencesDao.saveUserPhone(context, userModel.getMobile());

			AnalyticsAgent.setUserId(context, userModel.getUserId() + "");
			AnalyticsAgent.setUserName(context, userModel.getUserName());
			// The action name ends with the last dot-separated part of the package name, so for a
			// package "a.b.news" the intent action is "userChangenews". With no dot, lastIndexOf
			// gives -1 and the whole package name is used.
			final String packs = UIApplication.getInstance().getPackageName();
			final String appSign = packs.substring(packs.lastIndexOf(".") + 1, packs.length());
			Intent intent = new Intent("userChange" + appSign);
			// The broadcast is sent from the application's base context rather than from the
			// context this action holds.
			UIApplication.getInstance().getBaseContext().sendBroadcast(intent);

		}
	}

}
