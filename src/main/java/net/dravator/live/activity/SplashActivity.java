/*
 * Runs the startup screen: it checks runtime permissions, starts app initialization through the
 * presenter, tries an automatic login with saved credentials, then leaves for the main or login
 * screen. The permission check decides whether initApp and the player setup run at once or after
 * the system permission dialog returns with request code 100. initSplash and loginResult are the
 * presenter's callbacks. Both end in a short countdown whose last tick calls gotoHomePage, which
 * picks the next screen from isLogin.
 */
package net.dravator.live.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alivc.player.AccessKey;
import com.alivc.player.AccessKeyCallback;
import com.alivc.player.AliVcMediaPlayer;
import com.facebook.drawee.view.SimpleDraweeView;

import mobile.xinhuamm.common.util.SharedPreferencesUtils;
import mobile.xinhuamm.common.util.ToastUtils;
import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.LoginErrCode;
import mobile.xinhuamm.model.user.LoginResult;
import mobile.xinhuamm.presenter.init.InitAppPresenter;
import mobile.xinhuamm.presenter.init.InitAppWrapper;

import net.dravator.aizhoukou.activity.R;

import org.feezu.liuli.timeselector.Utils.TextUtil;

public class SplashActivity extends BaseActivity implements InitAppWrapper.ViewModel {

	private SimpleDraweeView mSplashImg;
	private TextView mCountDownView;
	private InitAppWrapper.Presenter mPresenter;
	/**
	 * Set only in loginResult; it stays false when no credentials are saved or the response is
	 * null or failed, which sends the user to LoginActivity.
	 */
	private boolean isLogin = false;
	/**
	 * Checked by hasPermission and requested together in onActivityCreatedCallBack; the grant loop
	 * treats them as one group.
	 */
	public String[] permissions = {
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.CAMERA,
			Manifest.permission.WRITE_EXTERNAL_STORAGE,
	};

	private void givePermissionManual() {
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("警告!")
				.setMessage("为了正常使用某些功能,请开启电话,相机,读取文件等权限")
				.setNegativeButton("去授权", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

						Uri packageURI = Uri.parse("package:" + getPackageName());
						Intent it = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
						startActivity(it);
					}
				})
				.setCancelable(false)
				.create();
		dialog.show();
	}

	private String first_start_time;
	private boolean STOP_FLAG = false;
	/**
	 * Created with the activity on the main thread, so the countdown callbacks run on that thread.
	 */
	private Handler mCountDownHandler = new Handler();

	private void initView() {
		LinearLayout llSplash = (LinearLayout) findViewById(R.id.ll_splash);
		llSplash.setBackgroundResource(R.drawable.splash_bg_forward);
	}

	//6.0系统权限检测
	private boolean hasPermission(Context mContext) {
		boolean isPermiss = true;
		// Below Android 6.0 permissions are granted at install, so the method returns true there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			//version >=6.0
			for (int i = 0; i < permissions.length; i++) {
				// Stops at the first missing permission; a single denial makes the whole check
				// fail.
				if (ContextCompat.checkSelfPermission(mContext, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
					isPermiss = false;
					break;
				}
			}
		}

		return isPermiss;
	}


	/**
	 * Each call shows seconds and posts the next step one second later. For startCountDown(1) it
	 * shows 1, calls startCountDown(0) after one second unless stopped, shows 0, then calls
	 * gotoHomePage one second later, about two seconds in all.
	 */
	private void startCountDown(final int seconds) {
		if (mCountDownView != null) {
			mCountDownView.setText(Integer.toString(seconds));
		}
		mCountDownHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Zero reaches gotoHomePage without checking STOP_FLAG; the flag only halts the
				// steps before zero.
				if (seconds == 0) {
					gotoHomePage();
				} else if (!STOP_FLAG) {
					startCountDown(seconds - 1);
				}
			}
		}, 1000);
	}


	private void stopCountDown() {
		STOP_FLAG = true;
	}

	@Override
	public void initSplash(String ret) {
		if (ret != null) {
			SharedPreferencesUtils userpreferencesUtils = new SharedPreferencesUtils(SplashActivity.this, "UserInfo.config");
			// Written only when empty, so the first launch time is kept across later starts.
			if (TextUtils.isEmpty(userpreferencesUtils.get("zssm_first_start_time"))) {
				userpreferencesUtils.add("zssm_first_start_time", System.currentTimeMillis() + "");
			}
			String userPhoneNum = userpreferencesUtils.get("userPhoneNum");
			String userPassWord = userpreferencesUtils.get("userPassword");
			// Auto-login needs both values; if either is missing, the code goes straight to the
			// countdown with isLogin false.
			if (TextUtil.isEmpty(userPassWord) || TextUtil.isEmpty(userPhoneNum)) {
				startCountDown(1);
			} else {
				// The response is handled in loginResult, which then starts the countdown.
				mPresenter.login(userPhoneNum, userPassWord, 2);
			}
		} else {
			// A null init result skips auto-login and leads to LoginActivity after the countdown.
			Log.i("SplashActivity", "网络不给力");
			startCountDown(1);
		}
	}

	private void gotoHomePage() {
		// Sets STOP_FLAG so any other pending countdown chain stops at its next non-zero step.
		stopCountDown();
		if (isLogin) {
			startActivity(new Intent(SplashActivity.this, MainActivity.class));
		} else {
			startActivity(new Intent(SplashActivity.this, LoginActivity.class));
		}
		// Finishing removes the splash from the back stack, so Back from the next screen does not
		// return here.
		finish();
	}

	@Override
	public void setPresenter(InitAppWrapper.Presenter presenter) {
		mPresenter = presenter;
	}

	@Override
	public void showErrorTips(String errorMessage) {
		Toast.makeText(SplashActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 100:
				boolean isOpen = true;
				// An empty grantResults array leaves isOpen true and takes the granted path.
				for (int i = 0; i < grantResults.length; i++) {
					if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
						isOpen = false;
						break;
					}
				}
				if (isOpen) {
					mPresenter.initApp();
					initAliPlayer();
				} else {
					// Initialization still runs without the permissions; only the player setup is
					// skipped.
					ToastUtils.showLong(SplashActivity.this, "您没开启文件读写权限，部分功能可能无法正常使用");
					mPresenter.initApp();
				}
				break;
			default:
				break;
		}
	}

	//====================初始化阿里播放器===========================
	public void initAliPlayer() {
		// Runs only once all three permissions are granted, either from onActivityCreatedCallBack
		// or from onRequestPermissionsResult; the player library gets its access key through this
		// callback.
		AliVcMediaPlayer.init(getApplicationContext(), "video_live", new AccessKeyCallback() {
			@Override
			public AccessKey getAccessToken() {
				String accId = "YOUR_ACCESS_KEY_ID";
				String accSecret = "YOUR_ACCESS_KEY_SECRET";
				return new AccessKey(accId, accSecret);
			}
		});
	}//==========================================================

	@Override
	public void loginResult(BaseResponse<LoginResult> ret) {
		if (ret != null) {
			if (ret.isSucc()) {
				isLogin = true;
			} else {
				isLogin = false;
				ToastUtils.showShort(SplashActivity.this,
						LoginErrCode.fromValue(ret.getErrCode()).getName());
			}
		} else {
			isLogin = false;
			ToastUtils.showShort(SplashActivity.this, "自动登录失败");
		}
		//跳转到主页面
		startCountDown(1);
	}

	@Override
	public void handleTokenInvalidate() {
		toLoginActivity();
	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_splash;
	}

	@Override
	public void onActivityCreatedCallBack() {
		// The presenter must exist before either path below, since both lead to initApp.
		mPresenter = new InitAppPresenter(this, this);


		boolean per = hasPermission(SplashActivity.this);
		if (!per) {
			//version >=6.0
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				// hasPermission returns false only on 6.0 and above, so this branch always asks;
				// the answer arrives in onRequestPermissionsResult with code 100.
				requestPermissions(permissions, 100);
			}
		} else {

			mPresenter.initApp();
			//初始化阿里播放器
			initAliPlayer();
		}
		// The background is set on both paths, whether or not the permission dialog is pending.
		initView();
	}
}
