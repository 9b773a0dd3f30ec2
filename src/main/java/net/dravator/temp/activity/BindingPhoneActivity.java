/*
 * Binds a phone number to the user: the user enters a number, requests a verification code and
 * submits the code, the number and the "name" intent extra. checkInput guards both buttons.
 * getCodeAction sends user/GetCaptchaCode while SendHandler runs a 60-second countdown on the send
 * button, and bingAction sends user/SaveProfileNew. On a 2002 status the returned UserModel is
 * stored in the application, result 1002 is set and the screen closes; other statuses show the
 * server message. The agreement text links to a web page, and the agreement box must be ticked
 * before submitting.
 */
package net.dravator.temp.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.bean.UserModelList;
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.common.ValidateInputUtil;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.help.Utils;
import net.dravator.temp.view.UIAlertView;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * 首次绑定
 */
public class BindingPhoneActivity extends BaseActivity implements
		View.OnClickListener {

	private Button btnSendCode;

	private EditText etPhoneNum;
	private EditText etCodeNum;

	/** 错误提示控件 */
	private TextView tvAlertError;
	/** 提交按钮 */
	private Button btnRegister;

	/** 获取验证码 */
	private RequestAction getCodeAction;
	/** 绑定手机请求 */
	private RequestAction bingAction;

	/**
	 * Declares its own alertView, hiding BaseActivity's field; every use in this class refers to
	 * the view found in initWidget.
	 */
	private UIAlertView alertView;

	private KeyboardManager softKeyboardManager;

	private CheckBox cbAgreementCheck;// 用户协议选择框

	private TextView tvRegisterAgreement;// 注册协议

	private int captchaType = 1;
	/** 当前验证码是否已发送成功 */
	private boolean get_code_success = false;
	private boolean check_code_success = false;
	private String registerCode = "";
	private String name = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.binding_activity);
		super.onCreate(savedInstanceState);
		super.initView();
		String title = "手机绑定";

		// Null if the caller supplied no "name" extra; it is sent as-is with the bind request.
		name = getIntent().getStringExtra("name");

		showLeftButton(title, R.xml.white_back_click);
		initWidget();
	}

	/** 初始化控件 */
	public void initWidget() {
		btnSendCode = (Button) findViewById(R.id.btnSendCode);
		btnSendCode.setOnClickListener(this);

		cbAgreementCheck = (CheckBox) findViewById(R.id.cbAgreementCheck);

		tvRegisterAgreement = (TextView) findViewById(R.id.tvRegisterAgreement);
		// The field text ends up holding the agreement string with a config entry formatted in;
		// the click handler below reuses it as the page title.
		this.text = getResources().getString(R.string.user_agreement);
		String text = this.text;
		this.text = String.format(this.text, TempHttpParams.appConfing[9]);
		tvRegisterAgreement.setText(this.text);
		tvRegisterAgreement.setTextColor(getResources().getColor(
				Utils.getRegTxtColor(UIApplication.skinIndex)));
		tvRegisterAgreement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle exBundle = new Bundle();
				exBundle.putString("title", BindingPhoneActivity.this.text);
				exBundle.putString("linkUrl", TempHttpParams.appConfing[10]);
				exBundle.putBoolean("isHide", true);
				// Opens the agreement page by class name through Reflection, passing the title,
				// link and isHide in the bundle.
				Reflection.callLauncher("net.dravator.main.activity.WapDetailActivity", "launcher",
						BindingPhoneActivity.this, exBundle);
			}
		});

		tvAlertError = (TextView) findViewById(R.id.tvAlertError);
		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnRegister.setBackgroundResource(Utils
				.getResBtnClick(UIApplication.skinIndex));
		btnRegister.setOnClickListener(this);

		etPhoneNum = (EditText) findViewById(R.id.etPhoneNum);
		etCodeNum = (EditText) findViewById(R.id.etCaptcha);

		softKeyboardManager = KeyboardManager.getStance();

		alertView = (UIAlertView) findViewById(R.id.alertView);
		alertView.setAnimListener(new UIAlertView.IAnimListener() {

			@Override
			public void stopAnim() {
				// 验证成功后跳转到注册信息界面
				if (check_code_success) {
					RegisterInformationActivity.launcher(
							BindingPhoneActivity.this,
							etPhoneNum.getText().toString().trim());
					finish();
				}
			}
		});

		getCodeAction = new RequestAction(this);
		getCodeAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				Object object = getCodeAction.getData();
				if (object != null) {
					StatusModel model = (StatusModel) object;
					// Only a 2002 status shows the returned text as a success alert; other
					// statuses and a null result show nothing, while the countdown is already
					// running.
					if (model.getStatus() == 2002) {
						alertView.show(R.drawable.request_success,
								model.getData());
					}
				}
			}
		});

		bingAction = new RequestAction(this);
		bingAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				Object object = bingAction.getData();
				if (object != null) {
					UserModelList model = (UserModelList) object;
					if (model.getStatus() == 2002) {
						UserModel userModel = model.getData();
						UIApplication.application.setUserModel(userModel);
						// The user model is stored before setResult(1002) and finish, so it is in
						// place when the caller gets the result.
						setResult(1002);
						finish();
					} else {
						alertView.show(R.drawable.request_success,
								model.getMsg());
					}
				}
			}
		});

	}

	/**
	 * 设置错误提示
	 * 
	 * @param txt
	 *            提示内容
	 */
	public void setErrorAlert(int txt) {
		tvAlertError.setText(txt);
		tvAlertError.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// The submit button is matched by id and the send button by reference. Submitting needs
		// the agreement box ticked, a valid phone and a non-empty code, checked in that order.
		if (v.getId() == R.id.btnRegister) {// 下一步
			// Appending "" turns the Editable into a String; the text is not trimmed.
			String phone = etPhoneNum.getText() + "";
			String code = etCodeNum.getText() + "";
			if (!cbAgreementCheck.isChecked()) {
				ToastView.showToast("请勾选已阅读并同意用户协议");
			} else {
				// 检测用户是否输入正确
				if (checkInput()) {
					if (TextUtils.isEmpty(code)) {
						ToastView.showToast("请输入验证码");
					} else {
						RequestpPara bingPara = new RequestpPara();
						bingPara.getPara().put("code", code);
						bingPara.getPara().put("phone", phone);
						bingPara.getPara().put("name", name);
						bingPara.getPara()
								.put("action", "user/SaveProfileNew");
						bingPara.setTargetClass(UserModelList.class);
						bingPara.isIndepenAnalysis = false;
						bingAction.setRequestpPara(bingPara);
						bingAction.execute(true);

					}
				}
			}
		} else if (v == btnSendCode) {
			// 检测用户是否输入正确
			if (checkInput()) {
				softKeyboardManager.hidenSoftKeyboard(this,
						etPhoneNum.getWindowToken());
				// 首先发送验证码到手机，然后现实发送成功，及时间结束设置按钮
				if (UIApplication.application.isHasNetWork()) {
					String phone = etPhoneNum.getText() + "";
					tvAlertError.setVisibility(View.INVISIBLE);
					alertView.showProgress(R.string.status_sending);
					final RequestpPara paras = new RequestpPara();
					paras.getPara().put("phone", phone);
					paras.getPara().put("action", "user/GetCaptchaCode");
					paras.setTargetClass(StatusModel.class);
					getCodeAction.setRequestpPara(paras);
					getCodeAction.execute(true);
					// The countdown starts as soon as the request is sent, whatever the response.
					currentCount = COUNT;
					SendHandler.sendEmptyMessage(0);
				} else {
					ToastView.showToast(R.string.network_error);
				}

			}
		}
	}

	/**
	 * 禁用手机号输入和提交按钮
	 */
	public void disableView() {
		etPhoneNum.setEnabled(false);
		btnRegister.setClickable(false);
	}

	/**
	 * 启用手机号输入和提交按钮
	 */
	public void enableView() {
		etPhoneNum.setEnabled(true);
		btnRegister.setClickable(true);
	}

	/**
	 * 检查输入内容是否正确
	 * 
	 * @return boolean true 正确 false 错误
	 */
	public boolean checkInput() {
		boolean isValid = false;
		// 号码判断
		String phoneNum = etPhoneNum.getText().toString();
		if (!TextUtils.isEmpty(phoneNum)) {
			// The number must be exactly 11 characters and pass ValidateInputUtil.checkMobile;
			// e.g. a 10-digit entry sets input_phone_error, and an empty one sets
			// input_phone_null.
			if (etPhoneNum.length() == 11
					&& ValidateInputUtil.checkMobile(phoneNum)) {
				isValid = true;
			} else {
				setErrorAlert(R.string.input_phone_error);
			}
		} else {
			setErrorAlert(R.string.input_phone_null);
		}

		return isValid;
	}

	/**
	 * Seconds in the send-button countdown.
	 */
	private final int COUNT = 60;
	/** 验证按钮倒计数 */
	private int currentCount = COUNT;
	String text = "";
	Handler SendHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			// Each message shows the count, then decrements and reschedules in 1000 ms. Starting
			// at 60, the button reads 60s, 59s, ... 1s; on the message where the count is 0 it
			// becomes clickable again with the resend text, about 60 seconds later.
			if (currentCount == 0) {
				btnSendCode.setClickable(true);
				btnSendCode.setText("重发验证码");
				btnSendCode.setBackgroundResource(R.xml.btn_click);
			} else {
				btnSendCode.setText("重新发送" + currentCount + "s");
				currentCount--;
				btnSendCode.setBackgroundColor(Color.parseColor("#b9b9b9"));
				btnSendCode.setClickable(false);
				sendEmptyMessageDelayed(0, 1000);
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// super.onResume first runs BaseActivity's Umeng report; this page then reports its start
		// under its class name.
		AnalyticsAgent.onPageStart(this, getClass().getName());
		AnalyticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Ends the page report started in onResume, under the same class name.
		AnalyticsAgent.onPageEnd(this, getClass().getName());
		AnalyticsAgent.onPause(this);
	}

}
