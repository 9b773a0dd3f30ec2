/*
 * Email registration: validates the account, the email and the password pair, requires the
 * agreement box, then sends register through one UserAction whose listener reports the result. The
 * agreement text is filled from TempHttpParams.appConfing entry 9, and tapping it opens entry 10
 * as a page through Reflection.
 */
package net.dravator.temp.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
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

/**
 * 邮箱注册: 用户名、邮箱、密码
 */
public class RegisterEmailActivity extends RegisterBaseActivity implements View.OnClickListener {

	private TextView tvRegisterAgreement;
	private EditText etAccount, etEmail, etUserPwd, etUserPwdAgain;
	private CheckBox cbAgreementCheck;
	private Button btnRegister;
	private KeyboardManager softKeyboardManager;
	private UserAction userAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.register_email_activity);
		super.onCreate(savedInstanceState);
		super.initView();
		showLeftButton("注 册", R.xml.white_back_click);
		initWidget();
	}

	private void initWidget() {
		etAccount = (EditText) findViewById(R.id.etAccount);
		etEmail = (EditText) findViewById(R.id.etEmail);
		etUserPwd = (EditText) findViewById(R.id.etUserPwd);
		etUserPwdAgain = (EditText) findViewById(R.id.etUserPwdAgain);
		cbAgreementCheck = (CheckBox) findViewById(R.id.cbAgreementCheck);
		tvRegisterAgreement = (TextView) findViewById(R.id.tvRegisterAgreement);
		tvRegisterAgreement.setText(String.format(getResources().getString(R.string.user_agreement), TempHttpParams.appConfing[9]));
		tvRegisterAgreement.setTextColor(getResources().getColor(Utils.getRegTxtColor(UIApplication.skinIndex)));
		tvRegisterAgreement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle exBundle = new Bundle();
				exBundle.putString("title", "用户注册协议");
				exBundle.putString("linkUrl", TempHttpParams.appConfing[10]);
				exBundle.putBoolean("isHide", true);
				// The target activity is named only by a string, so the compiler does not catch a
				// rename or move of that class.
				Reflection.callLauncher("net.dravator.main.activity.WapDetailActivity", "launcher", RegisterEmailActivity.this, exBundle);
			}
		});
		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnRegister.setBackgroundResource(Utils.getResBtnClick(UIApplication.skinIndex));
		btnRegister.setOnClickListener(this);
		softKeyboardManager = KeyboardManager.getStance();
		initAlert();

		userAction = new UserAction(this);
		userAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
				btnRegister.setClickable(false);
			}

			@Override
			public void onPostExecute() {
				// Re-enabled for every result. Success is set only for status 2002, and a null
				// result shows the generic register_error message.
				btnRegister.setClickable(true);
				StatusModel statusModel = (StatusModel) userAction.getData();
				if (statusModel == null) {
					alertView.show(R.drawable.network_error, R.string.register_error);
				} else if (statusModel.getStatus() == 2002) {
					success = true;
					alertView.show(R.drawable.request_success, "注册成功，请登录");
				} else {
					alertView.show(R.drawable.network_error, statusModel.getData());
				}
			}
		});
	}

	private boolean checkInput() {
		String email = etEmail.getText().toString().trim();
		// Checks run as account, email presence, email format, then the password pair through
		// checkPwd; the first failure sets the error text and stops.
		if (TextUtils.isEmpty(etAccount.getText().toString().trim())) {
			setErrorAlert("请输入用户名");
			return false;
		}
		if (TextUtils.isEmpty(email)) {
			setErrorAlert(R.string.input_email_null);
			return false;
		}
		if (!ValidateInputUtil.checkEmail(email)) {
			setErrorAlert(R.string.input_emial_error);
			return false;
		}
		return checkPwd(etUserPwd, etUserPwdAgain, R.string.input_pwd);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnRegister) {
			// The agreement box is tested before any field, so an unchecked box shows a toast even
			// when the fields are invalid.
			if (!cbAgreementCheck.isChecked()) {
				ToastView.showToast("请勾选已阅读并同意用户协议");
			} else if (checkInput()) {
				// The keyboard is hidden once input is valid and before the network check, so it
				// also closes when the device is offline.
				softKeyboardManager.hidenSoftKeyboard(this, etUserPwd.getWindowToken());
				if (UIApplication.application.isHasNetWork()) {
					alertView.showProgress(R.string.status_sending);
					// Arguments go in the order account, password, email, all trimmed.
					userAction.register(etAccount.getText().toString().trim(), etUserPwd.getText().toString().trim(),
							etEmail.getText().toString().trim());
				} else {
					ToastView.showToast(R.string.network_error);
				}
			}
		}
	}
}
