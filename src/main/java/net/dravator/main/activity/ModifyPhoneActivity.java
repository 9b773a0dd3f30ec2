/*
 * Lets the signed-in user change the phone number on their profile in two steps: request a
 * verification code for the entered number, then submit the number together with that code. Both
 * buttons go through onClick, and each path first checks the number with checkInput. The send path
 * starts getCodeAction and a 60-second button countdown driven by SendHandler. The submit path
 * sends the code, the phone and the global user's name through bingAction. A 2002 status then
 * updates the global user model and the stored phone, sets result 1002 and closes the screen;
 * other outcomes are shown in alertView.
 */
package net.dravator.main.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.bean.UserModelList;
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.common.ValidateInputUtil;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.help.Utils;
import net.dravator.temp.view.UIAlertView;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/*** 修改手机号 */

public class ModifyPhoneActivity extends BaseActivity implements
		View.OnClickListener {

	private String name = "";//用户名称

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(net.dravator.aizhoukou.activity.R.layout.activity_modify_phone);
		super.onCreate(savedInstanceState);
		super.initView();
		String title = "修改联系方式";
		name = getIntent().getStringExtra("name");
		showLeftButton(title, net.dravator.aizhoukou.activity.R.xml.white_back_click);
		initWidget();
	}

	private int captchaType = 1;

	private Button btnSendCode;

	private TextView tvAlertError;
	
	private EditText etPhoneNum;

	private Button btnRegister;

	private RequestAction getCodeAction;
	private RequestAction bingAction;
	private KeyboardManager softKeyboardManager;
	private UIAlertView alertView;

	private boolean get_code_success = false;// 获取验证码
	
	private boolean check_code_success = false;// 验证验证码
	
	private String registerCode = "";
	
	private EditText etCodeNum;

	public void initWidget() {
		btnSendCode = (Button) findViewById(net.dravator.aizhoukou.activity.R.id.btnSendCode);
		btnSendCode.setOnClickListener(this);
		tvAlertError = (TextView) findViewById(net.dravator.aizhoukou.activity.R.id.tvAlertError);
		btnRegister = (Button) findViewById(net.dravator.aizhoukou.activity.R.id.btnRegister);
		btnRegister.setBackgroundResource(Utils
				.getResBtnClick(UIApplication.skinIndex));
		btnRegister.setOnClickListener(this);
		etPhoneNum = (EditText) findViewById(net.dravator.aizhoukou.activity.R.id.etPhoneNum);
		etCodeNum = (EditText) findViewById(net.dravator.aizhoukou.activity.R.id.etCaptcha);
		softKeyboardManager = KeyboardManager.getStance();

		alertView = (UIAlertView) findViewById(net.dravator.aizhoukou.activity.R.id.alertView);
		// When the alert animation ends, the screen closes only if check_code_success is true;
		// otherwise the alert just disappears.
		alertView.setAnimListener(new UIAlertView.IAnimListener() {

			@Override
			public void stopAnim() {
				if (check_code_success) {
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
				// A null result shows no alert. Any non-null result shows the server's data text,
				// with a success icon for status 2002 and an error icon for every other status.
				Object object = getCodeAction.getData();
				if (object != null) {
					StatusModel model = (StatusModel) object;
					if (model.getStatus() == 2002) {
						alertView.show(net.dravator.aizhoukou.activity.R.drawable.request_success, model.getData());
					} else {
						alertView.show(net.dravator.aizhoukou.activity.R.drawable.network_error, model.getData());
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
				// On status 2002 the new user data replaces the global model and its mobile is
				// saved to preferences. Result code 1002 lets the calling screen see that the
				// phone changed before this one finishes. Any other status shows the server
				// message and leaves the form open.
				Object object = bingAction.getData();
				if(object!= null){
					UserModelList model = (UserModelList) object;
					if (model.getStatus() == 2002) {
						UserModel userModel = model.getData();
						UIApplication.application.setUserModel(userModel);//更新全局变量
						SharedPreferencesDao.saveUserPhone(ModifyPhoneActivity.this, userModel.getMobile());
						ModifyPhoneActivity.this.setResult(1002);
						finish();
					}else{
						alertView.show(net.dravator.aizhoukou.activity.R.drawable.network_error, model.getMsg());
					}
				}
			}
		});
	}

	/**
	 * Takes a string resource id rather than text, and makes the red error line visible.
	 */
	public void setErrorAlert(int txt) {
		tvAlertError.setText(txt);
		tvAlertError.setVisibility(View.VISIBLE);
	}

	/**
	 * Length in seconds of the resend countdown; currentCount is reset to it each time a code is
	 * sent.
	 */
	private final int COUNT = 60;

	private int currentCount = COUNT;

	/**
	 * Each message shows the remaining seconds, decrements the count and schedules the next
	 * message one second later, with the button grey and unclickable meanwhile. For example,
	 * starting at 60 it shows 60s, 59s … 1s; the message after 1s finds 0 and restores the button.
	 * Because it runs on the main looper, the views can be touched directly.
	 */
	Handler SendHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (currentCount == 0) {
				btnSendCode.setClickable(true);
				btnSendCode.setText("重获验证码");
				btnSendCode.setBackgroundResource(R.drawable.btn_click);
			} else {
				btnSendCode.setText("重新发送" + currentCount + "s");
				currentCount--;
				btnSendCode.setBackgroundColor(Color.parseColor("#b9b9b9"));
				btnSendCode.setClickable(false);
				this.sendEmptyMessageDelayed(0, 1000);
			}
		}
	};

	@Override
	public void onClick(View v) {
		// The submit button is matched by id and the send button by reference; both refer to views
		// bound in initWidget.
		if (v.getId() == net.dravator.aizhoukou.activity.R.id.btnRegister) {
			String phone = etPhoneNum.getText() + "";
			String code = etCodeNum.getText() + "";
			if (checkInput()) {
				if (TextUtils.isEmpty(code)) {
					ToastView.showToast("请输入验证码");
				}else{
					// The name sent with the request comes from the global user model, not from
					// the name extra read in onCreate.
					String userName = UIApplication.getInstance().getUserModel().getUserName();
					RequestpPara bingPara = new RequestpPara();
					bingPara.getPara().put("code", code);
					bingPara.getPara().put("phone", phone); 
					bingPara.getPara().put("name", userName);
					bingPara.getPara().put("action", "user/SaveProfileNew");
					bingPara.setTargetClass(UserModelList.class);
					bingPara.isIndepenAnalysis = false;
					bingAction.setRequestpPara(bingPara);
					bingAction.execute(true);
				}
			}

		} else if (v == btnSendCode) {
			// The keyboard is hidden and network availability is checked before any request. A
			// stale phone error is hidden once the number passes.
			if (checkInput()) {
				softKeyboardManager.hidenSoftKeyboard(this,
						etPhoneNum.getWindowToken());
				if (UIApplication.application.isHasNetWork()) {
					String phone = etPhoneNum.getText() + "";
					tvAlertError.setVisibility(View.INVISIBLE);
					alertView.showProgress(net.dravator.aizhoukou.activity.R.string.status_sending);
					RequestpPara paras = new RequestpPara();
					paras.getPara().put("phone", phone);
					paras.getPara().put("action", "user/GetCaptchaCode");
					paras.setTargetClass(StatusModel.class);
					getCodeAction.setRequestpPara(paras);
					getCodeAction.execute(true);
					// The countdown restarts at 60 on every send and starts as soon as the request
					// is issued, whether or not the code request later succeeds.
					currentCount = COUNT;
					SendHandler.sendEmptyMessage(0);
				} else {
					ToastView.showToast(net.dravator.aizhoukou.activity.R.string.network_error);
				}
			}
		}
	}

	public void disableView() {
		etPhoneNum.setEnabled(false);
		btnRegister.setClickable(false);
	}

	public void enableView() {
		etPhoneNum.setEnabled(true);
		btnRegister.setClickable(true);
	}

	/**
	 * Returns true only for a non-empty entry that is exactly 11 characters long and passes
	 * ValidateInputUtil.checkMobile. An empty field shows input_phone_null; a ten-character entry,
	 * or eleven that fail checkMobile, shows input_phone_error. A passing check does not hide an
	 * earlier error by itself.
	 */
	public boolean checkInput() {
		boolean b = false;
		String phoneNum = etPhoneNum.getText().toString();
		if (!TextUtils.isEmpty(phoneNum)) {
			if (etPhoneNum.length() == 11
					&& ValidateInputUtil.checkMobile(phoneNum)) {
				b = true;
			} else {
				setErrorAlert(net.dravator.aizhoukou.activity.R.string.input_phone_error);
			}
		} else {
			setErrorAlert(net.dravator.aizhoukou.activity.R.string.input_phone_null);
		}
		return b;
	}
	
	 /**
	  * Page start and end are reported in onResume and onPause with the class name as the page
	  * name, so each visible period is counted once.
	  */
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
