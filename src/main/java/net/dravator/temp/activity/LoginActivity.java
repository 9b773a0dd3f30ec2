/*
 * Runs the login screen: an account and password sign-in, plus third-party sign-in through the
 * social SDK, returning a "login"="success" result to the caller. Password login goes through
 * UserAction, whose listener reads a UserModelList; third-party login chains OAuth verification, a
 * platform profile fetch and a RequestAction registration call. Both paths set get_code_success
 * and show the success alert, and the alert's animation-end callback is what finishes the
 * activity. While a request runs, disableView locks every input and enableView restores it. A
 * third-party user without a mobile number goes to BindingPhoneActivity, and the login is
 * completed in onActivityResult.
 */
package net.dravator.temp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.action.UserAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.RegisterModelList;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.bean.UserModelList;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.help.Utils;
import net.dravator.temp.push.GexinTag;
import net.dravator.temp.view.UIAlertView;

import org.json.JSONException;
import org.json.JSONObject;
import org.xinhua.analytics.analytics.AnalyticsAgent;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Compared with TempHttpParams.appConfing[13] to choose between the phone-based and
	 * email-based register and forgot-password screens; only phoneReg is ever tested, so any other
	 * config value leads to the email screens.
	 */
	public static final String phoneReg = "0";
	public static final String emailReg = "1";
	/**
	 * Used as the request code in launcher and also as the result code in setResult, so on success
	 * the caller sees 1 as both requestCode and resultCode.
	 */
	public static final int LOGIN_REQUESTCODE = 1;
	private ImageButton ibtnForgetPwd;
	private EditText etAccount;
	private EditText etUserPwd;
	private Button btnUserLogin;
	private View btnRegister;
	private TextView tvLoginWeibo, tvLoginWeiXin;
	private TextView tvAlertError;
	private KeyboardManager softKeyboardManager;// 软键盘控制
	private UIAlertView alertView;
	private UserAction userAction;
	/**
	 * Set true only on a successful login; the alert's stopAnim reads it to decide whether to
	 * close the screen, and onActivityResult resets it when phone binding does not return 1002.
	 */
	private boolean get_code_success = false;

	/**
	 * Casts the context to Activity, so it must be called with an Activity or it throws
	 * ClassCastException; the login outcome arrives in that activity's onActivityResult.
	 */
	public static void launcher(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		((Activity) context).startActivityForResult(intent, LOGIN_REQUESTCODE);
		/** 页面动画 **/
		((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.login_activity);
		super.onCreate(savedInstanceState);
		super.initView();
		showLeftButton("登 录", R.xml.white_back_click);
		initWidget();
	}

	public void initWidget() {
		ibtnForgetPwd = (ImageButton) findViewById(R.id.ibtnForgetPwd);
		ibtnForgetPwd.setBackgroundResource(Utils.getResForgetPwd(UIApplication.skinIndex));
		ibtnForgetPwd.setOnClickListener(this);
		btnUserLogin = (Button) findViewById(R.id.btnUserLogin);
		btnUserLogin.setBackgroundResource(Utils.getResBtnClick(UIApplication.skinIndex));
		btnUserLogin.setOnClickListener(this);
		btnRegister = findViewById(R.id.btnRegister);
		btnRegister.setBackgroundResource(Utils.getResBtnClick(UIApplication.skinIndex));
		btnRegister.setOnClickListener(this);
		etAccount = (EditText) findViewById(R.id.etPhoneNum);
		tvLoginWeibo = (TextView) findViewById(R.id.tvLoginWeibo);
		tvLoginWeibo.setOnClickListener(this);
		tvLoginWeiXin = (TextView) findViewById(R.id.tvLoginWeiXin);
		tvLoginWeiXin.setOnClickListener(this);
		etUserPwd = (EditText) findViewById(R.id.etUserPwd);
		tvAlertError = (TextView) findViewById(R.id.tvAlertError);

		softKeyboardManager = KeyboardManager.getStance();
		alertView = (UIAlertView) findViewById(R.id.alertView);
		// Finishing waits until the alert animation ends, so the success message is seen first;
		// after a failure alert get_code_success is false and the user stays on the screen.
		alertView.setAnimListener(new UIAlertView.IAnimListener() {
			@Override
			public void stopAnim() {
				if (get_code_success) {
					Intent intent = new Intent();
					intent.putExtra("login", "success");
					setResult(LOGIN_REQUESTCODE, intent);
					finishactivity(LoginActivity.this);
				}
			}
		});

		userAction = new UserAction(this);
		userAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
				disableView();
			}

			@Override
			public void onPostExecute() {

				// A null result and any status other than 2002 both end in the same login-error
				// alert.
				Object object = userAction.getData();
				if (object != null) {
					UserModelList list = (UserModelList) object;
					switch (list.getStatus()) {
					case 2002:
						get_code_success = true;
						// The profile used for analytics and the push tag comes from
						// UIApplication, not from the returned list.
						UserModel model = UIApplication.getInstance().getUserModel();
						// 统计
						AnalyticsAgent.setUserId(LoginActivity.this, "" + model.getUserId());
						AnalyticsAgent.setUserName(LoginActivity.this, "" + model.getUserName());
						BeHaviorUtils.customEventStatistics(LoginActivity.this, "" + model.getUserId(), "015", "用户登录");
						// A push tag is registered only when the model carries a non-empty tag
						// name.
						if (!TextUtils.isEmpty(model.getPushTagName())) {
							GexinTag.getInstance(LoginActivity.this).setTag(model.getPushTagName(), true);
						}
						alertView.show(R.drawable.request_success, R.string.login_success);
						break;
					default:
						alertView.show(R.drawable.network_error, R.string.login_error);
						break;
					}
				} else {
					alertView.show(R.drawable.network_error, R.string.login_error);
				}
				// Runs on every outcome; on success the screen still closes once the alert
				// animation ends.
				enableView();
			}
		});
	}

	public void setErrorAlert(int txt) {
		tvAlertError.setText(txt);
		tvAlertError.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// 注册
		if (v.getId() == R.id.btnRegister) {
			if (phoneReg.equals(TempHttpParams.appConfing[13])) {
				RegisterWithPhoneActivity.launcher(LoginActivity.this, 1);
			} else {
				RegisterEmailActivity.launcher(LoginActivity.this, RegisterEmailActivity.class, null);
			}
		}

		// 登陆
		else if (v.getId() == R.id.btnUserLogin) {
			// Validation comes first, then the keyboard is hidden, and no request is sent without
			// a network; the failure hint is cleared before a new attempt.
			if (checkInput()) {
				softKeyboardManager.hidenSoftKeyboard(LoginActivity.this, etAccount.getWindowToken());
				if (UIApplication.application.isHasNetWork()) {
					tvAlertError.setVisibility(View.INVISIBLE);// 隐藏登录失败提示
					alertView.showProgress(R.string.status_sending);
					// The trimmed values are sent, which are the same strings checkInput
					// validated.
					userAction.login(etAccount.getText().toString().trim(), etUserPwd.getText().toString().trim());
				} else {
					ToastView.showToast(R.string.network_error);
				}
			}
		}
		// 忘记密码
		else if (v.getId() == R.id.ibtnForgetPwd) {
			if (phoneReg.equals(TempHttpParams.appConfing[13])) {
				ForgetPwdWithPhoneActivity.launcher(LoginActivity.this, 2);
			} else {
				ForgetPwdActivity.launcher(LoginActivity.this, ForgetPwdActivity.class, null);
			}
		}

		// 微博登陆
		else if (v.getId() == R.id.tvLoginWeibo) {
			doOauthVerify(SHARE_MEDIA.SINA);
		}

		// 微信登陆
		else if (v.getId() == R.id.tvLoginWeiXin) {
			// The WeChat handler is built and added to the SDK on every click before verification,
			// with config entry 5 as its first id argument.
			UMWXHandler wxHandler = new UMWXHandler(LoginActivity.this, TempHttpParams.appConfing[5], "YOUR_WEIXIN_APP_SECRET");
			wxHandler.addToSocialSDK();
			doOauthVerify(SHARE_MEDIA.WEIXIN);
		}
	}

	/**
	 * Shared between the third-party success path and onActivityResult, which saves this user
	 * after phone binding.
	 */
	UserModel userModel;

	public void doOauthVerify(final SHARE_MEDIA platform) {

		// The same descriptor and request type are used again below for the profile fetch.
		final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.login", RequestType.SOCIAL);

		mController.doOauthVerify(LoginActivity.this, platform, new SocializeListeners.UMAuthListener() {

			@Override
			public void onError(SocializeException e, SHARE_MEDIA platform) {
				ToastView.showToast("授权登录失败！");
			}

			@Override
			public void onComplete(Bundle value, SHARE_MEDIA platform) {

				// uid is used only by the QQ branch, as both account and password.
				String uid = value == null ? null : value.getString("uid");
				// Without a non-empty uid nothing else happens, and no message is shown.
				if (value != null && !TextUtils.isEmpty(value.getString("uid"))) {
					final UMSocialService mController2 = UMServiceFactory.getUMSocialService("com.umeng.login", RequestType.SOCIAL);
					mController2.getPlatformInfo(LoginActivity.this, platform, new SocializeListeners.UMDataListener() {

						@Override
						public void onStart() {

						}

						@Override
						public void onComplete(int status, Map<String, Object> info) {
							// Any status other than 200, or a null map, is only logged and the UI
							// is left as it is.
							if (status == 200 && info != null) {
								final RequestAction requestAction = new RequestAction(LoginActivity.this);
								RequestpPara para = new RequestpPara();
								para.getPara().put("action", "User/RegByThirdPartyNew");
								// Each platform supplies its own account and name keys from the
								// profile map: uid and screen_name for SINA, openid and nickname
								// for WEIXIN. Any other platform sends only the action, with no
								// target class set.
								if (platform == SHARE_MEDIA.SINA) {
									para.getPara().put("account", info.get("uid"));
									para.getPara().put("pwd", "abc321");
									para.getPara().put("regType", "weibo");
									para.getPara().put("name", info.get("screen_name"));
									para.setTargetClass(RegisterModelList.class);
								} else if (platform == SHARE_MEDIA.WEIXIN) {
									para.getPara().put("account", info.get("openid"));
									para.getPara().put("pwd", "abc321");
									para.getPara().put("regType", "weixin");
									para.getPara().put("name", info.get("nickname"));
									para.setTargetClass(RegisterModelList.class);
								} else if (platform == SHARE_MEDIA.QQ) {
									para.getPara().put("account", uid);
									para.getPara().put("pwd", uid);
									para.getPara().put("regType", "qq");
									para.getPara().put("name", info.get("screen_name"));
									para.setTargetClass(RegisterModelList.class);
								}
								requestAction.setRequestpPara(para);
								requestAction.setTaskListener(new BaseAction.TaskListener() {

									@Override
									public void onPreExecute() {
										disableView();
									}

									@Override
									public void onPostExecute() {
										Object object = requestAction.getData();
										if (object != null) {
											// A String result is parsed as JSON and its "data"
											// field is shown as the error. If the field is
											// missing, getString throws, the exception is printed,
											// and no alert appears.
											if (object instanceof String) {
												try {
													JSONObject obj = new JSONObject(object.toString());
													if (!TextUtils.isEmpty(obj.getString("data"))) {
														alertView.show(R.drawable.network_error, obj.getString("data"));// 显示服务器返回的错误信息
													}
												} catch (JSONException e) {
													e.printStackTrace();
												}
											} else {
												RegisterModelList list = (RegisterModelList) object;
												// Here the status is compared as a String, while the
												// password path compares an int.
												switch (list.getStatus()) {
												case "2002":
													get_code_success = true;
													userModel = list.getData();
													userModel.setThirdLog(true);
													UIApplication.getInstance().setUserModel(userModel);
													// An empty mobile number sends the user to phone
													// binding with request code 1001; persistence and
													// analytics wait for result 1002 in
													// onActivityResult.
													if (TextUtils.isEmpty(userModel.getMobile())) {
														Intent intent = new Intent(LoginActivity.this, BindingPhoneActivity.class);
														intent.putExtra("name", userModel.getUserName());
														intent.putExtra("userId", userModel.getUserId());
														startActivityForResult(intent, 1001);
													} else {
														// The profile and the thirdLog flag are persisted
														// right away because no binding step is needed.
														SharedPreferencesDao.saveUserId(LoginActivity.this, userModel.getUserId());
														SharedPreferencesDao.saveUserName(LoginActivity.this, userModel.getUserName());
														SharedPreferencesDao.saveUserEmail(LoginActivity.this, userModel.getEmail());
														SharedPreferencesDao.saveUserLevel(LoginActivity.this, userModel.getLevel());
														SharedPreferencesDao.saveUserPhone(LoginActivity.this, userModel.getMobile());
														SharedPreferencesBase.getInstance(LoginActivity.this).saveParams("thirdLog", true);
														// 统计
														AnalyticsAgent.setUserId(LoginActivity.this, "" + userModel.getUserId());
														AnalyticsAgent.setUserName(LoginActivity.this, "" + userModel.getUserName());
														BeHaviorUtils.customEventStatistics(LoginActivity.this, "" + userModel.getUserId(), "015", "用户登录");
														if (!TextUtils.isEmpty(userModel.getPushTagName())) {
															GexinTag.getInstance(LoginActivity.this).setTag(userModel.getPushTagName(), true);
														}
														alertView.show(R.drawable.request_success, R.string.login_success);
													}

													break;

												// Other statuses show no message at all; the inputs
												// are only re-enabled.
												default:
													break;
												}
											}
										} else {
											ToastView.showToast("第三方登录失败！");
										}

										enableView();

									}
								});
								requestAction.execute(true);
							} else {
								Log.d("TestData", "发生错误：" + status);
							}

						}

					});
				}

			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				System.out.println();
			}

			@Override
			public void onStart(SHARE_MEDIA platform) {
				System.out.println();
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart(this, getClass().getName());
		AnalyticsAgent.onResume(this);
	}

	/**
	 * The back button is locked too, so the user cannot leave while a request is in flight.
	 */
	public void disableView() {
		etAccount.setEnabled(false);
		etUserPwd.setEnabled(false);
		btnRegister.setClickable(false);
		btnUserLogin.setClickable(false);
		ibtnForgetPwd.setClickable(false);
		btnBack.setClickable(false);
		tvLoginWeibo.setClickable(false);
		tvLoginWeiXin.setClickable(false);
	}

	public void enableView() {
		etAccount.setEnabled(true);
		etUserPwd.setEnabled(true);
		btnRegister.setClickable(true);
		btnUserLogin.setClickable(true);
		ibtnForgetPwd.setClickable(true);
		btnBack.setClickable(true);
		tvLoginWeibo.setClickable(true);
		tvLoginWeiXin.setClickable(true);
	}

	/**
	 * A missing account gives a toast, while password problems use the inline error text. Length
	 * is checked after trimming, within 6 to 16 inclusive: "abc12" (5) fails, 16 characters pass,
	 * 17 fail.
	 */
	public boolean checkInput() {
		if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
			ToastView.showToast("请输入账号");
			return false;
		}
		String pwd = etUserPwd.getText().toString().trim();
		if (TextUtils.isEmpty(pwd)) {
			setErrorAlert(R.string.input_pwd);
			return false;
		}
		if (pwd.length() < 6 || pwd.length() > 16) {
			setErrorAlert(R.string.pwd_len_error);
			return false;
		}

		return true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(this, getClass().getName());

		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// requestCode is not checked, so any child screen returning a code other than 1002,
		// including the register and forgot-password screens, clears the global user model and the
		// success flag.
		if (resultCode == 1002) {

			// The model set during third-party login is read back from UIApplication and saved in
			// the same way as the direct success path.
			userModel = UIApplication.getInstance().getUserModel();
			SharedPreferencesDao.saveUserId(LoginActivity.this, userModel.getUserId());
			SharedPreferencesDao.saveUserName(LoginActivity.this, userModel.getUserName());
			SharedPreferencesDao.saveUserEmail(LoginActivity.this, userModel.getEmail());
			SharedPreferencesDao.saveUserLevel(LoginActivity.this, userModel.getLevel());
			SharedPreferencesDao.saveUserPhone(LoginActivity.this, userModel.getMobile());
			SharedPreferencesBase.getInstance(LoginActivity.this).saveParams("thirdLog", true);
			// 统计
			AnalyticsAgent.setUserId(LoginActivity.this, "" + userModel.getUserId());
			AnalyticsAgent.setUserName(LoginActivity.this, "" + userModel.getUserName());
			BeHaviorUtils.customEventStatistics(LoginActivity.this, "" + userModel.getUserId(), "015", "用户登录");
			if (!TextUtils.isEmpty(userModel.getPushTagName())) {
				GexinTag.getInstance(LoginActivity.this).setTag(userModel.getPushTagName(), true);
			}
			// get_code_success is still true from the third-party success, so this alert's
			// animation end finishes the screen.
			alertView.show(R.drawable.request_success, R.string.login_success);

		} else {
			get_code_success = false;
			UIApplication.getInstance().setUserModel(null);
		}
	}
}
