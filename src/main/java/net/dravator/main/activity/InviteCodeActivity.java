/*
 * Collects an invite code, a phone number and a check code, and submits them at most once per
 * device. Two InviteCodeAction instances share one alert view: one requests a check code for the
 * phone number, the other saves the invite code. A code already stored in preferences under
 * "inviteCode" blocks any further submission. The set_invite_code_success flag carries the save
 * result to the alert's animation-end callback, which finishes the activity only after a
 * successful save. The check-code button is disabled while its request runs, then re-enabled
 * either on failure or when the MyRunnable countdown ends.
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import net.dravator.temp.dialog.ToastView;

import java.util.HashMap;

import net.dravator.aizhoukou.activity.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.InviteCodeAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.common.ValidateInputUtil;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.view.UIAlertView;

public class InviteCodeActivity extends BaseActivity implements View.OnClickListener {
	private EditText etInviteCode;
	private EditText etPhoneNum;
	private EditText etCheckNum;
	private Button btnSure;
	private Button btnCancel;
	private Button btnGetCheckNum;
	private InviteCodeAction inviteCodeAction;
	private InviteCodeAction getCheckNumAction;
	private UIAlertView alertView;
	/**
	 * Set by the save callback and read when the alert animation stops; only a true value closes
	 * the screen.
	 */
	private boolean set_invite_code_success = false;
	/**
	 * Code stored on the device when the screen opened; a non-empty value makes the confirm button
	 * refuse to submit.
	 */
	private String inviteCode;
	/**
	 * Countdown counter for the check-code button, put back to 60 after each full countdown.
	 */
	private int seconde = 60;
	private Handler mHandler;
	private MyRunnable mRunnable;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activtiy_invite_code);
		super.onCreate(savedInstanceState);
		super.initView();
		showLeftButton("邀请码", R.xml.white_back_click);
		initWdiget();
		mHandler = new Handler();
		mRunnable = new MyRunnable();
		inviteCodeAction = new InviteCodeAction(this);
		inviteCodeAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}
			@Override
			public void onPostExecute() {
				Object object = inviteCodeAction.getData();
				if (object != null) {
					StatusModel model = (StatusModel) object;
					// The typed code is persisted, so a later visit prefills it and refuses to
					// submit again.
					if (model.getStatus() == 2002) {//成功
						SharedPreferencesBase.getInstance(InviteCodeActivity.this).saveParams("inviteCode",etInviteCode.getText().toString());
						set_invite_code_success = true;
						alertView.show(R.drawable.request_success,model.getMsg());
					} else {
						set_invite_code_success = false;
						alertView.show(R.drawable.network_error,model.getMsg());
					}
				}
			}
		});
		
		
		getCheckNumAction = new InviteCodeAction(this);
		getCheckNumAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {
			}
			@Override
			public void onPostExecute() {
				Object object = getCheckNumAction.getData();
				if (object != null) {
					StatusModel model = (StatusModel) object;
					if (model.getStatus() == 2002) {//成功
						alertView.show(R.drawable.request_success, "发送成功");
						// Starts the countdown at once; MyRunnable keeps the button unclickable
						// until the countdown ends.
						mHandler.post(mRunnable);
					} else {
						alertView.show(R.drawable.network_error, "发送失败");
						btnGetCheckNum.setClickable(true);
					}
				} else {
					// With no data at all, no alert is shown; the button is only made clickable
					// again so the user can retry.
					btnGetCheckNum.setClickable(true);
				}
			}
		});
		
	}
	public void initWdiget() {
		etInviteCode = (EditText) findViewById(R.id.etInviteCode);
		etPhoneNum = (EditText) findViewById(R.id.etPhoneNum);
		etCheckNum = (EditText) findViewById(R.id.etCheckNum);
		btnSure = (Button) findViewById(net.dravator.dangzeng.R.id.btnSure);
		btnSure.setOnClickListener(this);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(this);
		btnGetCheckNum = (Button) findViewById(R.id.btnGetCheckCode);
		btnGetCheckNum.setOnClickListener(this);
		alertView = (UIAlertView) findViewById(R.id.alertView);
		alertView.setAnimListener(new UIAlertView.IAnimListener() {
			@Override
			public void stopAnim() {
				if (set_invite_code_success) { //设置邀请码成功后才跳转界面
					finishactivity(InviteCodeActivity.this);
				}
			}
		});
		inviteCode = SharedPreferencesBase.getInstance(this).getStrParams("inviteCode");
		etInviteCode.setText(TextUtils.isEmpty(inviteCode) ? "" : inviteCode);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == net.dravator.dangzeng.R.id.btnSure) { //保存邀请码
			if (UIApplication.application.isHasNetWork()) {
				// Checks run in this order: stored code, phone number, invite code present and at
				// most 20 characters, check code present. The first check that fails shows its
				// toast and stops the submit.
				if (!TextUtils.isEmpty(inviteCode)) {
					ToastView.showToast("该设备已填写邀请码");
				} else if (checkInput()) {
					if (TextUtils.isEmpty(etInviteCode.getText().toString())) {
						ToastView.showToast("请输入邀请码");
					} else if(etInviteCode.getText().toString().length() > 20){
						ToastView.showToast("邀请码不能超过20位");
					} else if (TextUtils.isEmpty(etCheckNum.getText().toString())){
						ToastView.showToast("请输入验证码");
						
					} else {
						inviteCodeAction.saveInviteCode(etInviteCode.getText().toString(),etCheckNum.getText().toString(),etPhoneNum.getText().toString());
					}
				}
				
			} else {
				ToastView.showToast(R.string.network_error);
			}
		} else if (v.getId() == R.id.btnCancel) { //返回
			finishactivity(this);
		}else if(v.getId() == R.id.btnGetCheckCode) { //获取验证码
			if (UIApplication.application.isHasNetWork()) {
				if(checkInput()){
					alertView.showProgress(R.string.status_sending);
					// Disabled before sending so repeated taps cannot fire a second request; the
					// task callback or the countdown makes it clickable again.
					btnGetCheckNum.setClickable(false);
					HashMap<String, Object> requestParams = new HashMap<String, Object>();
					requestParams.put("action", "User/GetCaptchaCode");
					requestParams.put("phone", etPhoneNum.getText().toString());
					getCheckNumAction.setParams(requestParams);
					getCheckNumAction.execute(true);
				}
			} else {
				ToastView.showToast(R.string.network_error);
			}
		}
	}
	
	/**
	 * 检查输入信息是否合格
	 */
	public boolean checkInput() {
		// Returns true only for a non-empty, 11-character number that
		// ValidateInputUtil.checkMobile accepts. For example, "12345" fails the length test and
		// shows the wrong-number toast, and an empty field shows the enter-number toast.
		boolean res = false;
		String phoneNum = etPhoneNum.getText().toString();
		if (!TextUtils.isEmpty(phoneNum)) {
			if (phoneNum.length() != 11 || !ValidateInputUtil.checkMobile(phoneNum)) {
				ToastView.showToast("请输入正确的手机号");
			}else{
				res = true;
			}
		} else {
			ToastView.showToast("请输入手机号");
		}
	
		return res;
	}
	
	class MyRunnable implements Runnable{
		@Override
		public void run() {
			// The counter starts at 60, so the first tick shows 59 and each later tick, posted one
			// second apart, lowers it by one. The tick after 0 reaches -1, resets the counter to
			// 60 and restores the label and clickability, about 60 seconds after the start.
			seconde--;
			if(seconde < 0){
				seconde = 60;
				btnGetCheckNum.setText("获取验证码");
				btnGetCheckNum.setClickable(true);
			} else {
				btnGetCheckNum.setText(seconde + "秒后再获取");
				mHandler.postDelayed(mRunnable, 1000);
			}
		}
	}
}
