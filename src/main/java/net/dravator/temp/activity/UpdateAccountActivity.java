/*
 * Screen for changing the logged-in user's nickname, confirmed by an SMS code sent to a phone
 * number. Two UserAction instances serve separate requests: sendCodeUserAction asks for the code,
 * and userAction submits phone, code and nickname. Both lock the inputs while running and unlock
 * them afterwards. SendHandler runs a 60-second countdown on the get-code button with message 0.
 * It closes the screen one second after a successful update with message 1. On success the
 * returned user replaces the application's user and is written to shared preferences.
 */
package net.dravator.temp.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.UserAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.bean.UserModelList;
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.common.ValidateInputUtil;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.view.UIAlertView;

public class UpdateAccountActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText etAccount, etPhone, etCode;
	private TextView tvGetCode, tvSubmit;
	private KeyboardManager softKeyboardManager;
	private UserAction userAction;
	private UserAction sendCodeUserAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_update_account);
		super.onCreate(savedInstanceState);
		super.initView();

		// alertView is an inherited field; it is bound here before initWidget so both request
		// listeners can use it.
		alertView = (UIAlertView) findViewById(R.id.alertView);
		showLeftButton("修改个人资料", R.drawable.detail_white_back_click);
		softKeyboardManager = KeyboardManager.getStance();
		initWidget();
	}

	public void initWidget() {
		etAccount = (EditText) findViewById(R.id.etAccount);
		etPhone = (EditText) findViewById(R.id.etPhone);
		etCode = (EditText) findViewById(R.id.etCode);
		tvGetCode = (TextView) findViewById(R.id.tvGetCode);
		tvGetCode.setOnClickListener(this);
		tvSubmit = (TextView) findViewById(R.id.tvSubmit);
		tvSubmit.setOnClickListener(this);

		UserModel userModel = UIApplication.getInstance().getUserModel();
		if (userModel != null) {
			// Starts the nickname field with the current user name; with no logged-in user it
			// stays empty.
			etAccount.setText(userModel.getUserName());
		}

		sendCodeUserAction = new UserAction(this);
		sendCodeUserAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
				disableView();
			}

			@Override
			public void onPostExecute() {
				Object object = sendCodeUserAction.getData();
				if (object != null) {
					StatusModel statusEntity = (StatusModel) object;
					int status = statusEntity.getStatus();
					// 2002 confirms the code was sent and 4004 gets its own not-exists message.
					// Any other status shows the server's data text, and a null result gives the
					// generic get-code failure.
					switch (status) {
					case 2002:
						alertView.show(R.drawable.request_success,
								R.string.status_get_code_success);
						break;
					case 4004:
						alertView.show(R.drawable.network_error,
								R.string.status_get_code_not_exists);
						break;
					default:
						alertView.show(R.drawable.network_error,
								statusEntity.getData());
						break;
					}
				} else {
					alertView.show(R.drawable.network_error,
							R.string.status_get_code_fail);
				}
				enableView();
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
				Object object = userAction.getData();
				// The instanceof test also rejects null, so a missing or unexpected result shows
				// register_error.
				if (object != null && object instanceof UserModelList) {
					UserModelList entity = (UserModelList) object;
					int status = entity.getStatus();
					switch (status) {
					case 2002:
						// Only a reply carrying a user is saved; the close is delayed 1000 ms via
						// message 1. A 2002 reply without data shows no alert and leaves the
						// screen open.
						if (entity.getData() != null) {
							saveUserInfo(entity.getData());
							SendHandler.sendEmptyMessageDelayed(1, 1000);
						}
						break;
					// Status 3002 is reported as the phone number already being registered.
					case 3002:
						alertView.show(R.drawable.network_error, "该手机号码已注册");
						break;
					default:
						alertView.show(R.drawable.network_error, entity.getMsg());
						break;
					}
				} else {
					alertView.show(R.drawable.network_error,
							R.string.register_error);
				}
				enableView();
			}

		});
	}

	/**
	 * Marks the user as a third-party login both on the model and in a "thirdLog" preference. It
	 * installs the user in the application and persists id, name, email, level, mobile and image
	 * URL under the given activity context.
	 */
	public void saveUserInfo(UserModel userModel) {
		userModel.setThirdLog(true);
		UIApplication.application.setUserModel(userModel);
		SharedPreferencesDao.saveUserId(UpdateAccountActivity.this,
				userModel.getUserId());
		SharedPreferencesDao.saveUserName(UpdateAccountActivity.this, userModel
				.getUserName());
		SharedPreferencesDao.saveUserEmail(UpdateAccountActivity.this,
				userModel.getEmail());
		SharedPreferencesDao.saveUserLevel(UpdateAccountActivity.this,
				userModel.getLevel());
		SharedPreferencesDao.saveUserPhone(UpdateAccountActivity.this,
				userModel.getMobile());
		SharedPreferencesDao.saveUserHead(UpdateAccountActivity.this,
				userModel.getImgUrl());

		SharedPreferencesBase.getInstance(UpdateAccountActivity.this)
				.saveParams("thirdLog", true);
	}

	/**
	 * Locks the three text fields and the get-code button; tvSubmit is left untouched.
	 */
	public void disableView() {
		etCode.setEnabled(false);
		etAccount.setEnabled(false);
		etPhone.setEnabled(false);
		tvGetCode.setClickable(false);
	}

	public void enableView() {
		etCode.setEnabled(true);
		etAccount.setEnabled(true);
		etPhone.setEnabled(true);
		tvGetCode.setClickable(true);
	}

	/**
	 * The phone text is tested untrimmed. It must be exactly 11 characters and pass checkMobile,
	 * so "13800138000" reaches checkMobile, but the same number with a trailing space fails the
	 * length test. The later requests send the trimmed value.
	 */
	public boolean checkInput() {
		boolean bool = false;
		String phoneNum = etPhone.getText().toString();
		if (phoneNum.length() == 11 && ValidateInputUtil.checkMobile(phoneNum)) {
			bool = true;
		} else {
			ToastView.showToast(R.string.input_phone_error);
		}

		return bool;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.tvGetCode) {
			if (checkInput()) {
				// Resets the countdown and posts tick 0 at once, so the button shows "60s" before
				// the code request is sent.
				currentCount = COUNT;
				SendHandler.sendEmptyMessage(0);
				String phone = etPhone.getText().toString().trim();
				sendCodeUserAction.getCode(phone, captchaType);
			}
		} else if (view.getId() == R.id.tvSubmit) {
			if (checkInput()) {
				// Checks run in order: phone, then nickname, then code; only the first failure is
				// shown as a toast.
				if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
					ToastView.showToast(R.string.input_nickname);
				} else if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
					ToastView.showToast("验证码不为空");
				} else {
					softKeyboardManager.hidenSoftKeyboard(
							UpdateAccountActivity.this,
							etAccount.getWindowToken());
					String phone = etPhone.getText().toString().trim();
					String code = etCode.getText().toString().trim();
					String nickname = etAccount.getText().toString().trim();
					userAction.updateNickname(phone, code, nickname);
				}
			}
		}
	}

	/**
	 * Length of the get-code countdown in one-second ticks.
	 */
	private final int COUNT = 60;
	/**
	 * Always 0 here; passed to getCode as the code type.
	 */
	private int captchaType = 0;
	private int currentCount = COUNT;

	// what 0: countdown tick for the code button; what 1: close the screen
	Handler SendHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// Trace: a tick shows "60s" and drops the count to 59, and each later tick repeats
				// this one second apart. After "1s" the count reaches 0, and the next tick
				// restores "获取验证码" and clickability without scheduling another tick.
				if (currentCount == 0) {
					tvGetCode.setClickable(true);
					tvGetCode.setText("获取验证码");
				} else {
					tvGetCode.setText(currentCount + "s");
					currentCount--;
					tvGetCode.setClickable(false);
					SendHandler.sendEmptyMessageDelayed(0, 1000);
				}
			} else if (msg.what == 1) {
				// Sent only after a successful nickname update, one second after the user data has
				// been saved.
				finish();
			}
		}
	};
}
