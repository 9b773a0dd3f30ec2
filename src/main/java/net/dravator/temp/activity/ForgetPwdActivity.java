/*
 * Runs the forgotten-password flow: the user enters an email, it is checked locally, and
 * UserAction.findPwd sends it when the network is up. get_code_success links the task listener to
 * the alert animation listener: a 2002 status sets it, and when the success alert's animation
 * stops the activity opens PwdSuccessActivity with the trimmed email and finishes itself. Any
 * other outcome shows an error alert and leaves the form enabled for another try.
 */
package net.dravator.temp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.UserAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.common.ValidateInputUtil;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.help.Utils;
import net.dravator.temp.view.UIAlertView;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * 忘记密码
 * 
 */
public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener {

	private EditText etEmail;
	private Button btnRegister;
	private KeyboardManager softKeyboardManager;
	private UIAlertView alertView;
	private UserAction userAction;
	private TextView tvAlertError;
	private boolean get_code_success = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.forgetpwd_activity);
		super.onCreate(savedInstanceState);
		super.initView();
		super.showLeftButton("找回密码", R.xml.white_back_click);
		initWidget();
	}

	public void initWidget() {
		tvAlertError = (TextView) this.findViewById(R.id.tvAlertError);
		btnRegister = (Button) this.findViewById(R.id.btnRegister);
		// The button background comes from the current skin index.
		btnRegister.setBackgroundResource(Utils.getResBtnClick(UIApplication.skinIndex));
		btnRegister.setOnClickListener(this);
		etEmail = (EditText) this.findViewById(R.id.etPhoneNum);
		softKeyboardManager = KeyboardManager.getStance();

		alertView = (UIAlertView) this.findViewById(R.id.alertView);
		alertView.setAnimListener(new UIAlertView.IAnimListener() {

			@Override
			public void stopAnim() {
				// A failure alert also ends its animation, but the flag keeps the user on this
				// screen then.
				if (get_code_success) {
					PwdSuccessActivity.launcher(ForgetPwdActivity.this,
							etEmail.getText().toString().trim());
					ForgetPwdActivity.this.finish();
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
				Object object = userAction.getData();
				if (object != null) {
					StatusModel statusEntity = (StatusModel) object;
					int status = statusEntity.getStatus();
					// Only status 2002 counts as success; any other status shows the server's data
					// text as the error.
					switch (status) {
					case 2002:
						get_code_success = true;
						BeHaviorUtils.customEventStatistics(ForgetPwdActivity.this,"","026","通过邮箱密码找回");
						alertView.show(R.drawable.request_success, "发送成功");	
						break;
					default:
						alertView.show(R.drawable.network_error, statusEntity.getData());
						break;
					}

				} else {
					alertView.show(R.drawable.network_error, "发送失败");
				}
				// Re-enables input after every outcome so a failed request can be retried.
				enableView();

			}
		});
	}

	/**
	 * The label stays visible until the next send starts, which sets it INVISIBLE so it keeps its
	 * layout space.
	 */
	public void setErrorAlert(int txt) {
		tvAlertError.setText(txt);
		tvAlertError.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnRegister) {
			if (checkInput()) {
				// The keyboard is hidden after validation passes, before the network check, so a
				// no-network toast is not covered.
				softKeyboardManager.hidenSoftKeyboard(this,
						etEmail.getWindowToken());
				if (UIApplication.application.isHasNetWork()) {
					String email = etEmail.getText().toString().trim();
					tvAlertError.setVisibility(View.INVISIBLE);
					alertView.showProgress(R.string.status_sending);
					userAction.findPwd(email);
				} else {
					ToastView.showToast(R.string.network_error);
				}
			}
		}
	}

	public void disableView() {

		etEmail.setEnabled(false);
		btnRegister.setClickable(false);
	}

	public void enableView() {
		etEmail.setEnabled(true);
		btnRegister.setClickable(true);
	}

	/**
	 * Emptiness is tested on the raw text but the format check uses the trimmed text, so input of
	 * only spaces reaches the format check; each failure sets exactly one error message and
	 * returns false.
	 */
	public boolean checkInput() {
		boolean flag = false;
		if (!TextUtils.isEmpty(etEmail.getText().toString())) {

			if (!ValidateInputUtil.checkEmail(etEmail.getText().toString()
					.trim())) {
				setErrorAlert(R.string.input_emial_error);
			} else {
				flag = true;
			}

		} else {
			setErrorAlert(R.string.input_email_null);
		}

		return flag;
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart(this, getClass().getName());
		AnalyticsAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(this, getClass().getName());
		AnalyticsAgent.onPause(this);
	}
}
