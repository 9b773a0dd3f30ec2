/*
 * Second step of phone verification: shows the number the code was sent to, runs a 60-second
 * resend countdown, and checks the SMS code with checkAction. With captchaType 2 the new-password
 * fields appear, and once the code passes the activity goes straight on to resetPwdAction. Any
 * other type sets success, and onSuccess then opens RegisterInformationActivity. The three
 * UserAction listeners share the submit button's clickable state and the inherited alertView and
 * success flag. onCreate starts the countdown only after initWidget, because the countdown uses
 * btnSendCode.
 */
package net.dravator.temp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.UserAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.help.Utils;

/**
 * 手机验证第二步: 输入短信验证码.
 * captchaType 2 (找回密码): 同时输入新密码, 验证通过后重置密码;
 * 其他 (注册): 验证通过后进入 RegisterInformationActivity 填写昵称和密码.
 */
public class RegisterCheckPhoneActivity extends RegisterBaseActivity implements View.OnClickListener {

	private TextView tvPhoneInfo;
	private EditText etCode, etUserPwd, etUserPwdAgain;
	private Button btnSendCode, btnSubmit;
	private KeyboardManager softKeyboardManager;
	private UserAction checkAction;
	private UserAction sendCodeAction;
	private UserAction resetPwdAction;
	private CountDownTimer countDownTimer;

	/**
	 * Defaults to 1 and is replaced by the intent extra in onCreate; only the value 2 selects the
	 * password-reset path.
	 */
	private int captchaType = 1;
	private String phone;

	/**
	 * The context must be an Activity, because it is cast to one for the slide transition.
	 */
	public static void launcher(Context context, int captchaType, String phone, String registerCode) {
		Intent it = new Intent(context, RegisterCheckPhoneActivity.class);
		it.putExtra("captchaType", captchaType);
		it.putExtra("phone", phone);
		it.putExtra("registerCode", registerCode);
		context.startActivity(it);
		((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.register_check_phone_activity);
		super.onCreate(savedInstanceState);
		super.initView();
		// A missing extra falls back to 1, so the screen then behaves as registration.
		captchaType = getIntent().getIntExtra("captchaType", 1);
		phone = getIntent().getStringExtra("phone");
		showLeftButton(captchaType == 2 ? "重置密码" : "验证手机", R.xml.white_back_click);
		initWidget();
		startCountDown();
	}

	private void initWidget() {
		tvPhoneInfo = (TextView) findViewById(R.id.tvPhoneInfo);
		tvPhoneInfo.setText("验证码已发送到手机 " + phone);
		etCode = (EditText) findViewById(R.id.etCode);
		etUserPwd = (EditText) findViewById(R.id.etUserPwd);
		etUserPwdAgain = (EditText) findViewById(R.id.etUserPwdAgain);
		LinearLayout llNewPwd = (LinearLayout) findViewById(R.id.llNewPwd);
		// The new-password block appears only for captchaType 2, matching checkInput, which
		// validates those fields only in that case.
		llNewPwd.setVisibility(captchaType == 2 ? View.VISIBLE : View.GONE);
		btnSendCode = (Button) findViewById(R.id.btnSendCode);
		btnSendCode.setOnClickListener(this);
		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnSubmit.setText(captchaType == 2 ? "重置密码" : "下一步");
		btnSubmit.setBackgroundResource(Utils.getResBtnClick(UIApplication.skinIndex));
		btnSubmit.setOnClickListener(this);
		softKeyboardManager = KeyboardManager.getStance();
		initAlert();

		checkAction = new UserAction(this);
		checkAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
				// Submit stays unclickable from here until a branch below re-enables it. On the
				// reset path that happens only when resetPwdAction finishes, and after
				// registration success it stays off.
				btnSubmit.setClickable(false);
			}

			@Override
			public void onPostExecute() {
				StatusModel statusModel = (StatusModel) checkAction.getData();
				// A null result counts as a failed request; any status other than 2002 shows the
				// server's message from getData.
				if (statusModel == null) {
					btnSubmit.setClickable(true);
					alertView.show(R.drawable.network_error, R.string.service_error);
				} else if (statusModel.getStatus() != 2002) {
					btnSubmit.setClickable(true);
					alertView.show(R.drawable.network_error, statusModel.getData());
				} else if (captchaType == 2) {
					// The code passed, so the reset is sent with the trimmed new password.
					// resetPwdAction's empty onPreExecute leaves submit disabled until its result
					// arrives.
					resetPwdAction.findPwdPhone(phone, etUserPwd.getText().toString().trim());
				} else {
					success = true;
					alertView.show(R.drawable.request_success, "验证成功");
				}
			}
		});

		resetPwdAction = new UserAction(this);
		resetPwdAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				// Re-enabled on every outcome because this is the last step of the reset path;
				// success is set only for status 2002.
				btnSubmit.setClickable(true);
				StatusModel statusModel = (StatusModel) resetPwdAction.getData();
				if (statusModel == null) {
					alertView.show(R.drawable.network_error, "重置密码失败");
				} else if (statusModel.getStatus() == 2002) {
					success = true;
					alertView.show(R.drawable.request_success, "密码重置成功，请重新登录");
				} else {
					alertView.show(R.drawable.network_error, statusModel.getData());
				}
			}
		});

		sendCodeAction = new UserAction(this);
		sendCodeAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				// Only reports the outcome. onClick restarts the countdown before sending, so a
				// failed send still keeps the resend button disabled for the full minute.
				StatusModel statusModel = (StatusModel) sendCodeAction.getData();
				if (statusModel == null) {
					alertView.show(R.drawable.network_error, R.string.status_get_code_fail);
				} else if (statusModel.getStatus() == 2002) {
					alertView.show(R.drawable.request_success, R.string.status_get_code_success);
				} else {
					alertView.show(R.drawable.network_error, statusModel.getData());
				}
			}
		});
	}

	private void startCountDown() {
		// The button stays disabled until onFinish, so a user tap can start a new timer only after
		// the previous one has run out.
		btnSendCode.setEnabled(false);
		countDownTimer = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Uses integer division of the remaining milliseconds: 59500 ms shows 59, and 999
				// ms shows 0 just before onFinish.
				btnSendCode.setText("重新发送" + millisUntilFinished / 1000 + "s");
			}

			@Override
			public void onFinish() {
				btnSendCode.setText("重发验证码");
				btnSendCode.setEnabled(true);
			}
		}.start();
	}

	@Override
	protected void onSuccess() {
		// Registration goes on to the nickname and password screen; for password reset only the
		// base handling runs.
		if (captchaType != 2) {
			RegisterInformationActivity.launcher(this, phone);
		}
		super.onSuccess();
	}

	private boolean checkInput() {
		// Checks run in order and stop at the first failure, which sets the inline error text.
		if (TextUtils.isEmpty(etCode.getText().toString().trim())) {
			setErrorAlert("请输入验证码");
			return false;
		}
		if (captchaType == 2) {
			// For reset, checkPwd on the new password pair decides the result.
			return checkPwd(etUserPwd, etUserPwdAgain, R.string.input_newPwd);
		}
		tvAlertError.setVisibility(View.INVISIBLE);
		return true;
	}

	@Override
	public void onClick(View v) {
		// Both buttons need the network, so a tap while offline shows a toast and starts neither
		// the countdown nor a request.
		if (!UIApplication.application.isHasNetWork()) {
			ToastView.showToast(R.string.network_error);
			return;
		}
		if (v.getId() == R.id.btnSendCode) {
			startCountDown();
			sendCodeAction.getCode(phone, captchaType);
		} else if (v.getId() == R.id.btnSubmit) {
			if (checkInput()) {
				softKeyboardManager.hidenSoftKeyboard(this, etCode.getWindowToken());
				alertView.showProgress(R.string.status_sending);
				// The code is sent trimmed, the same form in which checkInput tested it for
				// emptiness.
				checkAction.checkCode(phone, etCode.getText().toString().trim());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// countDownTimer is always set, because onCreate calls startCountDown. Cancelling it stops
		// further ticks from touching the button after the activity is gone.
		countDownTimer.cancel();
	}
}
