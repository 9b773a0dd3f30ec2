/*
 * A screen that takes an 11-digit mobile number and requests a verification code, either for
 * registration or, when the "captchaType" extra is 2, for password recovery. onCreate reads the
 * type and hides the agreement row for recovery, and initWidget wires the views, the UserAction
 * listener and the alert view's animation callback. A button click validates the number and calls
 * userAction.getCode, and the listener locks the input while the request runs. The listener then
 * maps the returned status to an alert. When the alert's animation ends after a 2002 status,
 * stopAnim opens RegisterCheckPhoneActivity with the number and registerCode and then finishes.
 * get_code_success and registerCode are the state shared between the response handler and that
 * callback.
 */
package net.dravator.temp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.UserAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.common.ValidateInputUtil;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.help.Utils;
import net.dravator.temp.view.UIAlertView;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class ForgetPwdWithPhoneActivity extends BaseActivity implements View.OnClickListener {

	private CheckBox cbAgreementCheck;
	private TextView tvAlertError,tvRegisterAgreement;
	private Button btnRegister;
	private EditText etPhoneNum;
	
	
	private KeyboardManager softKeyboardManager;
	private UserAction userAction;
    private UIAlertView alertView;
    
    private int captchaType = 1; //注册类型
    /**
     * Set to true only on status 2002 and read in stopAnim, so alerts after a failed request just
     * close and the user can try again.
     */
    private boolean get_code_success = false;
    /**
     * Overwritten with StatusModel.getData() on every response; it goes to the next screen on
     * success and is used as the message text in the fallback branches.
     */
    private String registerCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.forget_pwdphone_activity);
		super.onCreate(savedInstanceState);
		super.initView();
		// The activity must be started through launcher, which always puts this extra; an intent
		// with no extras makes getExtras() return null here.
		captchaType = getIntent().getExtras().getInt("captchaType");
		String title = "";
		// In the forgot-password flow the agreement row is hidden and its box is not required.
		if (captchaType == 2) {
			title = "忘记密码";
			LinearLayout llAgreement = (LinearLayout) findViewById(R.id.llAgreement);
			llAgreement.setVisibility(View.GONE);
		} else {
			title = "注 册";
		}
		showLeftButton(title,R.xml.white_back_click);
		initWidget();
	}

	/**
	 * The context must be an Activity, because it is cast to one for the transition animation
	 * after startActivity.
	 */
	public static void launcher(Context context,int captchaType) {
		Intent it = new Intent(context, ForgetPwdWithPhoneActivity.class);
		it.putExtra("captchaType", captchaType);
		context.startActivity(it);
		((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_out);
	}

	public void initWidget() {
		cbAgreementCheck = (CheckBox) findViewById(R.id.cbAgreementCheck);
		tvRegisterAgreement = (TextView) findViewById(R.id.tvRegisterAgreement);
		String s = getResources().getString(R.string.user_agreement);
		// Fills the user_agreement string's format placeholder with appConfing[9]; the link opened
		// on tap comes from appConfing[10].
		s = String.format(s, TempHttpParams.appConfing[9]);
		tvRegisterAgreement.setText(s);
		tvRegisterAgreement.setTextColor(getResources().getColor(Utils.getRegTxtColor(UIApplication.skinIndex)));
		tvRegisterAgreement.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle exBundle = new Bundle();
				exBundle.putString("title","用户注册协议");
				exBundle.putString("linkUrl",TempHttpParams.appConfing[10]);
				exBundle.putBoolean("isHide",true);
				// WapDetailActivity is reached by class name through reflection, with the title,
				// link and isHide flag passed in the bundle.
				Reflection.callLauncher("net.dravator.main.activity.WapDetailActivity","launcher",ForgetPwdWithPhoneActivity.this,exBundle);
			}
		});
		tvAlertError = (TextView) findViewById(R.id.tvAlertError);
		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnRegister.setBackgroundResource(Utils.getResBtnClick(UIApplication.skinIndex));
		btnRegister.setOnClickListener(this);
		etPhoneNum = (EditText) findViewById(R.id.etPhoneNum);

		softKeyboardManager = KeyboardManager.getStance();
		alertView = (UIAlertView) findViewById(R.id.alertView);
		alertView.setAnimListener(new UIAlertView.IAnimListener(){

			@Override
			public void stopAnim() {
				// Runs whenever an alert's animation stops, so this flag is what limits navigation
				// to a successful code request.
				if (get_code_success) {
					 RegisterCheckPhoneActivity.launcher(ForgetPwdWithPhoneActivity.this,captchaType,etPhoneNum.getText().toString().trim(),registerCode);
					 finish();
				}
			}});
		
		userAction = new UserAction(this);
		userAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
				disableView();
			}

			@Override
			public void onPostExecute() {
				Object object = userAction.getData();
				// A null result means the request produced no parsed status, so only the generic
				// failure message is shown.
				if (object != null) {
					StatusModel statusEntity = (StatusModel) object;
					int result = statusEntity.getStatus();
					registerCode = statusEntity.getData();
					// Recovery and registration read different status codes: 2002 means success in
					// both, 4004 is recognised only for recovery, and 3002 and 4008 only for
					// registration. For example, a 3002 during recovery falls to the default
					// branch and shows the returned data text.
					if (captchaType == 2) {
						switch (result) {
						case 2002:
							get_code_success = true;
							alertView.show(R.drawable.request_success,R.string.status_get_code_success);
						break;
						case 4004:
							alertView.show(R.drawable.network_error,R.string.status_get_code_not_exists);
						break;
						default:
							alertView.show(R.drawable.network_error,registerCode);
						break;
						}
					} else {
						switch (result) {
						case 2002:
							get_code_success = true;
							alertView.show(R.drawable.request_success,R.string.status_get_code_success);
						break;
						case 3002:
							alertView.show(R.drawable.network_error,R.string.status_get_code_exists);
						break;
						case 4008:
							alertView.show(R.drawable.network_error, statusEntity.getData());
						break;
						default:
							alertView.show(R.drawable.network_error,registerCode);
						break;
						}
					}
				} else {
					alertView.show(R.drawable.network_error,R.string.status_get_code_fail);
				}
				// Re-enables the field and button after every response, whether the request
				// succeeded or failed.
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
		if (v.getId() == R.id.btnRegister) {
			
			// The agreement box is checked only in registration mode, because its row is hidden
			// for recovery.
			if (captchaType == 2 || cbAgreementCheck.isChecked()) {
				if (checkInput()) {
					softKeyboardManager.hidenSoftKeyboard(ForgetPwdWithPhoneActivity.this, etPhoneNum.getWindowToken());
					// With no network the progress alert is never shown and the input stays
					// enabled.
					if (UIApplication.application.isHasNetWork()) {
						String userName = etPhoneNum.getText().toString().trim();
						// Hides any earlier validation error before sending.
						tvAlertError.setVisibility(View.INVISIBLE);
						alertView.showProgress(R.string.status_sending);
						userAction.getCode(userName, captchaType);
					} else {
						ToastView.showToast(R.string.network_error);
					}
				}
			} else {
				ToastView.showToast("请勾选已阅读并同意用户协议");
			}
		}
	}

	public void disableView() {
		etPhoneNum.setEnabled(false);
		// The button is made unclickable rather than disabled, so it keeps its look while a
		// request is in flight.
		btnRegister.setClickable(false);
	}

	public void enableView() {
		etPhoneNum.setEnabled(true);
		btnRegister.setClickable(true);
	}

	
	/**
	 * An empty field shows input_phone_null; otherwise the raw, untrimmed text must be exactly 11
	 * characters and pass checkMobile. For example, "13800138000 " with a trailing space is 12
	 * characters long and is rejected, even though the value that would be sent is trimmed.
	 */
	public boolean checkInput() {
		String phoneNum = etPhoneNum.getText().toString();
		if (!TextUtils.isEmpty(phoneNum)) { 
			if (etPhoneNum.length() != 11 || !ValidateInputUtil.checkMobile(phoneNum)) {
				setErrorAlert(R.string.input_phone_error);
				return false; 
			}
		} else {
			setErrorAlert(R.string.input_phone_null);
			return false; 
		}
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page timing starts here and is ended in onPause under the same class name.
		AnalyticsAgent.onPageStart(this, this.getClass().getName());
		AnalyticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(this, this.getClass().getName());
		AnalyticsAgent.onPause(this);
	}
}
