/*
 * Final step of phone registration: takes a nickname and a password pair for the phone number
 * passed in, registers with registerAction, and on success logs in at once with loginAction. The
 * register button stays unclickable across both requests. It is re-enabled only on a register
 * failure or once the login finishes. By then the account already exists, so the login outcome
 * changes only the message shown.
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
import android.widget.TextView;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.UserAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.bean.UserModelList;
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.help.Utils;

/**
 * 手机号注册最后一步: 填写昵称和密码, 注册成功后自动登录
 */
public class RegisterInformationActivity extends RegisterBaseActivity implements View.OnClickListener {

	private TextView tvPhoneInfo;
	private EditText etNickName, etUserPwd, etUserPwdAgain;
	private Button btnRegister;
	private KeyboardManager softKeyboardManager;
	private UserAction registerAction;
	private UserAction loginAction;
	private String phone;

	/**
	 * The context must be an Activity, because it is cast to one for the slide transition.
	 */
	public static void launcher(Context context, String phone) {
		Intent it = new Intent(context, RegisterInformationActivity.class);
		it.putExtra("phone", phone);
		context.startActivity(it);
		((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.register_information_activity);
		super.onCreate(savedInstanceState);
		super.initView();
		phone = getIntent().getStringExtra("phone");
		showLeftButton("注 册", R.xml.white_back_click);
		initWidget();
	}

	private void initWidget() {
		tvPhoneInfo = (TextView) findViewById(R.id.tvPhoneInfo);
		tvPhoneInfo.setText("手机号: " + phone);
		etNickName = (EditText) findViewById(R.id.etNickName);
		etUserPwd = (EditText) findViewById(R.id.etUserPwd);
		etUserPwdAgain = (EditText) findViewById(R.id.etUserPwdAgain);
		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnRegister.setBackgroundResource(Utils.getResBtnClick(UIApplication.skinIndex));
		btnRegister.setOnClickListener(this);
		softKeyboardManager = KeyboardManager.getStance();
		initAlert();

		registerAction = new UserAction(this);
		registerAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
				// Stays disabled until a failure branch below or loginAction's listener re-enables
				// it.
				btnRegister.setClickable(false);
			}

			@Override
			public void onPostExecute() {
				StatusModel statusModel = (StatusModel) registerAction.getData();
				if (statusModel == null) {
					btnRegister.setClickable(true);
					alertView.show(R.drawable.network_error, R.string.register_error);
				} else if (statusModel.getStatus() == 2002) {
					// 注册成功后用新账号登录
					loginAction.login(etNickName.getText().toString().trim(), etUserPwd.getText().toString().trim());
				} else {
					btnRegister.setClickable(true);
					alertView.show(R.drawable.network_error, statusModel.getData());
				}
			}
		});

		loginAction = new UserAction(this);
		loginAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				btnRegister.setClickable(true);
				// Set whatever the login result, because registration already succeeded. A null
				// result or any status other than 2002 only changes the message to ask the user to
				// log in.
				success = true;
				UserModelList userModelList = (UserModelList) loginAction.getData();
				if (userModelList != null && userModelList.getStatus() == 2002) {
					alertView.show(R.drawable.request_success, "注册成功");
				} else {
					alertView.show(R.drawable.request_success, "注册成功，请登录");
				}
			}
		});
	}

	private boolean checkInput() {
		// Only the nickname is checked here; checkPwd handles the password pair.
		if (TextUtils.isEmpty(etNickName.getText().toString().trim())) {
			setErrorAlert(R.string.input_nickname);
			return false;
		}
		return checkPwd(etUserPwd, etUserPwdAgain, R.string.input_pwd);
	}

	@Override
	public void onClick(View v) {
		// Validation runs before the network check, and once input is valid the keyboard is hidden
		// either way.
		if (v.getId() == R.id.btnRegister && checkInput()) {
			softKeyboardManager.hidenSoftKeyboard(this, etUserPwd.getWindowToken());
			if (UIApplication.application.isHasNetWork()) {
				alertView.showProgress(R.string.status_sending);
				// The login after success reads the nickname and password again from these same
				// fields.
				registerAction.registerPhone(etNickName.getText().toString().trim(), etUserPwd.getText().toString().trim(), phone);
			} else {
				ToastView.showToast(R.string.network_error);
			}
		}
	}
}
