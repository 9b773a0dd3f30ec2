/*
 * Feedback screen: the user types a suggestion and presses the right title button, and the text is
 * checked, sent through SuggestionAction, and the outcome shown in a UIAlertView. onClickRight
 * lets a submission through only when the input is valid, the network is available and a user is
 * logged in. Otherwise it shows an error or opens the login screen. The task listener disables the
 * send button while the request runs and re-enables it on failure. On status 2002 it sets
 * submitSuccess, so the alert's animation-end callback closes the activity.
 */
package net.dravator.temp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.SuggestionAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.common.PackageUtil;
import net.dravator.temp.common.PhoneUtil;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.view.UIAlertView;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class SuggessActivity extends BaseActivity {
	private EditText etSuggess;
	private KeyboardManager softKeyboardManager;
	private TextView tvPhoneInfo;
	private SuggestionAction suggestionAction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.suggess_submit_activity);
		super.onCreate(savedInstanceState);
		super.initView();
		showAllButton("意见反馈", R.xml.detail_back_click,
				R.xml.suggestion_send_click);
		setTitleBackgroundColor(Color.parseColor("#FFFFFF"));
		setTitleTextColor(Color.parseColor("#121212"));
		initWidget();
	}

	/**
	 * The context is cast to Activity to apply the slide-in transition, so a non-Activity context
	 * throws ClassCastException after the screen has already been started.
	 */
	public static void launcher(Context context) {
		Intent intent = new Intent(context, SuggessActivity.class);
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_left_in,
				R.anim.push_out);
	}

	/**
	 * Set only when the server replies 2002; read by the alert's stopAnim so the screen closes
	 * only after the success message has finished animating, never after an error.
	 */
	private boolean submitSuccess = false;
	private UIAlertView alertView;

	public void initWidget() {
		alertView = (UIAlertView) findViewById(R.id.alertView);
		alertView.setAnimListener(new UIAlertView.IAnimListener() {
			@Override
			public void stopAnim() {
				if (submitSuccess) {
					finishactivity(SuggessActivity.this);
				}
			}
		});
		etSuggess = (EditText) findViewById(R.id.etSuggess);
		// Prefills the text with the caller's "name" extra, if one was supplied.
		etSuggess.setText(getIntent().getStringExtra("name"));
		softKeyboardManager = KeyboardManager.getStance();
		tvPhoneInfo = (TextView) findViewById(R.id.tvPhoneInfo);
		tvPhoneInfo.setText("设备:" + PhoneUtil.getPhoneModel() + " 系统:"
				+ PhoneUtil.getPhoneOs() + " 版本:"
				+ PackageUtil.getPackageInfo().versionName);
		suggestionAction = new SuggestionAction(this);
		suggestionAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
				btnRight.setEnabled(false);
			}

			@Override
			public void onPostExecute() {
				// A null result means the request produced nothing usable; a non-null result is
				// assumed to be a StatusModel.
				Object object = suggestionAction.getData();
				if (object != null) {
					StatusModel submit = (StatusModel) object;
					// 2002 is treated as success; any other status shows the server's data text as
					// the error and re-enables sending.
					if (2002 == submit.getStatus()) {
						submitSuccess = true;
						UserModel userModel = UIApplication.getInstance()
								.getUserModel();
						// Records event "021" with the current user's id; a user is present
						// because onClickRight submits only when getUserModel() is non-null.
						BeHaviorUtils.customEventStatistics(
								SuggessActivity.this,
								userModel.getUserId() + "", "021", "意见反馈");
						alertView.show(R.drawable.request_success,
								R.string.success_sugesstion);
					} else {
						btnRight.setEnabled(true);
						alertView.show(R.drawable.network_error,
								submit.getData());
					}
				} else {
					// With no data at all, the progress alert is replaced by a network error
					// message, and btnRight is re-enabled so the user can retry.
					btnRight.setEnabled(true);
					alertView.show(R.drawable.network_error, R.string.network_error);
				}
			}
		});
	}

	public void showLogin() {
		etSuggess.setEnabled(false);
	}

	public void goneLogin() {
		etSuggess.setEnabled(true);
	}

	/**
	 * Validates the trimmed text and shows an alert for every failing case. Empty gives
	 * suggess_null, and a length outside 5 to 200 inclusive gives the range message. For example,
	 * "abcd" (4) is rejected, while 5 and 200 characters pass and 201 fails.
	 */
	public boolean checkInput() {
		boolean bool = false;
		String suggessStr = etSuggess.getText().toString().trim();
		if (TextUtils.isEmpty(suggessStr)) {
			alertView.show(R.drawable.network_error, R.string.suggess_null);
		} else {
			if (suggessStr.length() < 5 || suggessStr.length() > 200) {
				alertView
						.show(R.drawable.network_error, "内容必须在5到200个字符之间");
			} else {
				bool = true;
			}
		}
		return bool;
	}

	@Override
	public void onClickRight() {
		super.onClickRight();
		if (checkInput()) {
			// Checks run in order: input, then network, then login. Only when all pass is the
			// button locked, the keyboard hidden and a progress alert shown before the request
			// starts.
			if (UIApplication.application.isHasNetWork()) {
				if (UIApplication.getInstance().getUserModel() != null) {
					BeHaviorUtils.customEventStatistics(this, "", "021", "反馈");
					btnRight.setEnabled(false);
					softKeyboardManager.hidenSoftKeyboard(SuggessActivity.this,
							etSuggess.getWindowToken());
					alertView.showProgress(R.string.status_sending);
					// Sends the same trimmed string that checkInput validated.
					suggestionAction.submitSugesstion(etSuggess.getText()
							.toString().trim());
				} else {
					ToastView.showToast("请先登录!");
					// Looks up LoginActivity by class name at runtime and launches that class when
					// it is found. Otherwise it falls back to the LoginActivity class compiled
					// into this package.
					if (Reflection
							.getClass("net.dravator.main.activity.LoginActivity") != null) {
						LoginActivity.launcher(
								this,
								Reflection
										.getClass("net.dravator.main.activity.LoginActivity"),
								null);
					} else {
						LoginActivity.launcher(this, LoginActivity.class, null);
					}
				}
			} else {
				alertView.show(R.drawable.network_error, R.string.network_error);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page timing starts here and is ended in onPause, so each visible period is reported as
		// one page view.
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
