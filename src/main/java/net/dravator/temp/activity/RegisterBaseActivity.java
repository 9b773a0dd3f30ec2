/*
 * Gives registration and verification screens a shared error line and a shared password check.
 * initAlert must run after the layout is set, since it looks up the views. Subclasses set success
 * and show the alert; when its animation ends, onSuccess runs, which by default closes the screen.
 */
package net.dravator.temp.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.dravator.dangzeng.R;
import net.dravator.temp.common.ValidateInputUtil;
import net.dravator.temp.view.UIAlertView;

/**
 * 注册、验证各步共用: 输入错误提示、密码校验; 提示动画结束时若已成功则 onSuccess (默认关闭本页)
 */
public abstract class RegisterBaseActivity extends BaseActivity {

	protected TextView tvAlertError;
	protected boolean success = false;

	protected void initAlert() {
		tvAlertError = (TextView) findViewById(R.id.tvAlertError);
		alertView = (UIAlertView) findViewById(R.id.alertView);
		alertView.setAnimListener(new UIAlertView.IAnimListener() {
			@Override
			public void stopAnim() {
				// While success is still false, the end of the animation does nothing and the
				// screen stays open.
				if (success) {
					onSuccess();
				}
			}
		});
	}

	protected void onSuccess() {
		finishactivity(this);
	}

	protected void setErrorAlert(int txt) {
		tvAlertError.setText(txt);
		tvAlertError.setVisibility(View.VISIBLE);
	}

	protected void setErrorAlert(String txt) {
		tvAlertError.setText(txt);
		tvAlertError.setVisibility(View.VISIBLE);
	}

	/**
	 * 密码非空(否则提示 emptyTxt)、6-16 位、字符合规、两次一致; 通过时隐藏错误提示
	 */
	protected boolean checkPwd(EditText etUserPwd, EditText etUserPwdAgain, int emptyTxt) {
		String pwd = etUserPwd.getText().toString().trim();
		if (TextUtils.isEmpty(pwd)) {
			setErrorAlert(emptyTxt);
			return false;
		}
		// Length is counted after trimming, so "  abcde " with five visible characters is rejected
		// as too short.
		if (pwd.length() < 6 || pwd.length() > 16) {
			setErrorAlert(R.string.pwd_len_error);
			return false;
		}
		if (!ValidateInputUtil.checkInput(pwd)) {
			setErrorAlert(R.string.input_pwd_error);
			return false;
		}
		if (!pwd.equals(etUserPwdAgain.getText().toString().trim())) {
			setErrorAlert("两次输入的密码不一致");
			return false;
		}
		// INVISIBLE rather than GONE keeps the error line's space, so the layout does not shift.
		tvAlertError.setVisibility(View.INVISIBLE);
		return true;
	}
}
