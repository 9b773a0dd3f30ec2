/*
 * Password change screen: the user enters the old and the new password. onClick validates the
 * fields and shows the first problem in tvAlertError, then checks the network and sends the user
 * id with both passwords through UserAction. The task listener locks the fields and buttons during
 * the request. On status 2002 it sets get_code_success, so the alert's animation-end callback
 * closes the screen; any other outcome shows an error and leaves it open.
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
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.common.ValidateInputUtil;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.help.Utils;
import net.dravator.temp.view.UIAlertView;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class UpdatePasswordActivity extends BaseActivity implements
		View.OnClickListener {
	private Button btnUpdate;
	private EditText etOldPwd, etNewPwd;
	private KeyboardManager softKeyboardManager;
	private UIAlertView alertView;
	/**
	 * Set only when the password update replies 2002; stopAnim reads it to close the screen after
	 * the success alert.
	 */
	private boolean get_code_success = false;
	private TextView tvAlertError;
	private UserAction userAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.update_password_activity);
		super.onCreate(savedInstanceState);
		super.initView();
		showLeftButton(getString(R.string.reset_pwd), R.xml.white_back_click);
		initWidget();
	}

	public void initWidget() {
		// The layout ids differ from the fields: btnRegister is the update button, etNickName
		// holds the old password and etUserPwd the new one. The button background is chosen by the
		// current skin index.
		btnUpdate = (Button) findViewById(R.id.btnRegister);
		btnUpdate
				.setBackgroundResource(Utils
						.getResBtnClick(UIApplication.skinIndex));
		btnUpdate.setOnClickListener(this);

		etOldPwd = (EditText) findViewById(R.id.etNickName);
		etNewPwd = (EditText) findViewById(R.id.etUserPwd);

		softKeyboardManager = KeyboardManager.getStance();
		tvAlertError = (TextView) findViewById(R.id.tvAlertError);

		alertView = (UIAlertView) findViewById(R.id.alertView);
		alertView.setAnimListener(new UIAlertView.IAnimListener() {
			@Override
			public void stopAnim() {
				if (get_code_success) {
					finishactivity(UpdatePasswordActivity.this);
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
					switch (status) {
					case 2002:
						get_code_success = true;
						alertView.show(R.drawable.request_success,
								R.string.update_success);
						break;
					default:
						alertView.show(R.drawable.network_error,
								statusEntity.getData());
						break;
					}
				} else {
					// A null result shows a fixed failure message; enableView still runs
					// afterwards so the user can retry.
					alertView.show(R.drawable.network_error, "修改失败");
				}
				enableView();
			}
		});
	}

	/**
	 * Takes a string resource id and makes the error line visible; onClick hides it again before
	 * sending.
	 */
	public void setErrorAlert(int txt) {
		tvAlertError.setText(txt);
		tvAlertError.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btnRegister) {
			if (checkInput()) {
				softKeyboardManager.hidenSoftKeyboard(
						UpdatePasswordActivity.this, etOldPwd.getWindowToken());
				if (UIApplication.application.isHasNetWork()) {
					String oldPwd = etOldPwd.getText().toString().trim();
					String newPwd = etNewPwd.getText().toString().trim();
					tvAlertError.setVisibility(View.INVISIBLE);
					alertView.showProgress(R.string.status_sending);
					// Requires a logged-in user, since getUserModel() is dereferenced here without
					// a null check.
					userAction.updatePwd(UIApplication.getInstance()
							.getUserModel().getUserId(), oldPwd, newPwd);
				} else {
					ToastView.showToast(R.string.network_error);
				}
			}
		}
	}

	public void disableView() {
		etOldPwd.setEnabled(false);
		etNewPwd.setEnabled(false);
		btnUpdate.setClickable(false);
		// btnBack is inherited and is locked during the request, so the user cannot leave while it
		// runs.
		btnBack.setClickable(false);
	}

	public void enableView() {
		etOldPwd.setEnabled(true);
		etNewPwd.setEnabled(true);
		btnUpdate.setClickable(true);
		btnBack.setClickable(true);
	}

	/**
	 * Checks stop at the first failure. The old password only needs to be non-empty. The new one
	 * must be 6 to 16 characters after trimming and pass ValidateInputUtil.checkInput. For
	 * example, "abc12" (5) gives pwd_len_error, while a 6-character value goes on to the character
	 * check.
	 */
	public boolean checkInput() {
		boolean boo = false;
		if (TextUtils.isEmpty(etOldPwd.getText().toString().trim())) {
			setErrorAlert(R.string.input_oldPwd);
		} else {
			String pwd = etNewPwd.getText().toString().trim();
			if (TextUtils.isEmpty(pwd)) {
				setErrorAlert(R.string.input_newPwd);
			} else {
				if (pwd.length() < 6 || pwd.length() > 16) {
					setErrorAlert(R.string.pwd_len_error);
				} else {
					if (!ValidateInputUtil.checkInput(pwd)) {
						setErrorAlert(R.string.input_pwd_error);
					} else {
						boo = true;
					}
				}
			}
		}
		return boo;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page timing starts here and is ended in onPause, matching the other screens.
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
