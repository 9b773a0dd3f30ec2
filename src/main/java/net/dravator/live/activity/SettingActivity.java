/*
 * Shows the app settings screen: a capture orientation and a video storage place, both read from
 * and written to the "Setting.config" preferences, plus a support-number dial and logout. On
 * creation the presenter and preference helper are built, then the saved values fill the two
 * labels and seed the selection indexes. Each choice dialog re-reads the saved value when it opens
 * and edits an index field as the user taps. Only the confirm button writes the choice back.
 * Logout goes through the presenter, and a successful result in handleLogoutResult wipes the saved
 * credentials and restarts at the login screen.
 */
package net.dravator.live.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobile.xinhuamm.common.util.FileUtils;
import mobile.xinhuamm.common.util.SharedPreferencesUtils;
import mobile.xinhuamm.common.util.ToastUtils;
import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.presenter.user.login.LoginPresenter;
import mobile.xinhuamm.presenter.user.login.LoginWrapper;
import mobile.xinhuamm.uibase.ioc.ViewInject;

import net.dravator.aizhoukou.activity.R;

import org.feezu.liuli.timeselector.Utils.TextUtil;

/**
 * 设置
 */

public class SettingActivity extends BaseActivity
		implements View.OnClickListener, LoginWrapper.ViewModel {

	@ViewInject(id = R.id.tv_telephone_num)
	private TextView telNum;

	@ViewInject(id = R.id.tv_storage_place)
	private TextView tvStoragePlace;

	@ViewInject(click = "onClick",id = R.id.rl_storage_place)
	private RelativeLayout rl_storage_place;

	@ViewInject(click = "onClick",id = R.id.rl_call_number)
	private RelativeLayout rl_call_number;

	@ViewInject(click = "onClick",id = R.id.rl_capture_way)
	private RelativeLayout rl_capture_way;

	@ViewInject(click = "onClick",id = R.id.iv_back)
	private ImageView iv_back;//返回

	@ViewInject(click = "onClick",id = R.id.btn_logout)
	private Button btnLogout;

	/**
	 * Storage labels offered by the last opened storage dialog; the confirm handler indexes into
	 * this array, so it must be rebuilt before chooseLocation is set.
	 */
	private String[] ways;
	/**
	 * Index into ways, 0 for "手机" and 1 for "SD卡"; it only reaches 1 when an SD card was found.
	 */
	private int chooseLocation = 0;
	/**
	 * 0 means landscape and 1 portrait, matching the order of the capture dialog's options and the
	 * stored "is_landscape" flag.
	 */
	private int chooseWay = 0;
	/**
	 * Set once in initVcrLocation; decides whether the storage dialog offers one option or two.
	 */
	private boolean extSdCardExist = false;

	private LoginWrapper.Presenter mPresenter;

	private SharedPreferencesUtils sharedPreferencesUtils;

	@ViewInject(id = R.id.tv_capture_way)
	private TextView tvCaptureWay;

	@Override
	public int getLayoutResID() {
		return R.layout.activity_settings;
	}

	@Override
	public void onActivityCreatedCallBack() {
		// Built before any click can arrive, since the logout button calls mPresenter directly.
		mPresenter = new LoginPresenter(this, this);
		// Must exist before the two init calls below, which read from it.
		sharedPreferencesUtils = new SharedPreferencesUtils(
				SettingActivity.this, "Setting.config");

		initCaptureWay();//初始化录制方式
		initVcrLocation();//初始化视频存储方式
	}

	private void initCaptureWay() {
		// 录制方式
		boolean isLandScape = sharedPreferencesUtils.getBoolean("is_landscape",
				true);
		// A missing "is_landscape" key reads as true, so a fresh install shows landscape and sets
		// chooseWay to 0.
		tvCaptureWay.setText(isLandScape ? "横屏拍摄" : "竖屏拍摄");
		chooseWay = isLandScape ? 0 : 1;
	}

	private void initVcrLocation() {
		// 视频存储位置
		extSdCardExist = FileUtils
				.checkExtSdCard(SettingActivity.this);
		String defaultPlace = sharedPreferencesUtils
				.get("storage_place");
		// With nothing saved, the label keeps its layout text and chooseLocation stays 0.
		if (!TextUtil.isEmpty(defaultPlace)) {
			tvStoragePlace.setText(defaultPlace);

			// Without an SD card the index stays 0 even if "SD卡" was saved earlier, which keeps it
			// inside the one-entry list.
			if (extSdCardExist) {
				chooseLocation = defaultPlace.equals("手机") ? 0 : 1;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_back:
			finishactivity(SettingActivity.this);
			break;
		case R.id.rl_capture_way:
			chooseCaptureWay();
			break;
		case R.id.rl_storage_place:
			chooseStoragePlace();
			break;
		case R.id.rl_call_number:
			// ACTION_DIAL only opens the dialer with the number taken from the label; the user
			// still places the call.
			Intent intentCall = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + telNum.getText().toString().trim()));
			intentCall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intentCall);
			break;

		case R.id.btn_logout:
			// 注销登录
			 mPresenter.logOut();
			break;
		}
	}

	/**
	 * 选择视频存储位置
	 */
	private void chooseStoragePlace() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				SettingActivity.this);
		builder.setTitle("请选择录像存放位置");

		if (extSdCardExist) {
			// The list is rebuilt on every open so that it matches extSdCardExist, which the index
			// below relies on.
			ways = new String[]{"手机", "SD卡"};
		} else {
			ways = new String[]{"手机"};
		}

		// The dialog opens on the saved place; with one option the index is kept at 0 so it stays
		// inside the list.
		chooseLocation = extSdCardExist ? getDefaultStoragePlace() : 0;
		builder.setSingleChoiceItems(ways, chooseLocation,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(
							DialogInterface dialog, int which) {
						// Only records the tap; nothing is saved until the confirm button, and
						// after a cancel this value is overwritten on the next open.
						chooseLocation = which;
					}
				});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// The label text itself is stored, not the index; getDefaultStoragePlace turns it
				// back into an index, so a saved "SD卡" gives 1 on the next open.
				sharedPreferencesUtils.add("storage_place",
						ways[chooseLocation]);
				tvStoragePlace.setText(ways[chooseLocation]);

				// 发送广播直接更新缓存的视频存储位置
				Intent intent = new Intent("action.changeVcrLocation");
				sendBroadcast(intent);
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * 选择拍摄方式
	 */
	private void chooseCaptureWay() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				SettingActivity.this);
		builder.setTitle("请选择拍摄方式");
		// This local array shadows the ways field, so the storage dialog's list is left untouched.
		final String[] ways = {"横屏拍摄", "竖屏拍摄"};
		// The dialog and the field are reset to the saved orientation, so an earlier cancel
		// does not leave a stale selection.
		chooseWay = getDefaultCaptureWay();
		builder.setSingleChoiceItems(ways, chooseWay,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						chooseWay = which;
					}
				});
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Index 0 stores true. Picking "竖屏拍摄" gives which 1 and stores false, which
				// initCaptureWay and getDefaultCaptureWay read back as 1.
				sharedPreferencesUtils.addBoolean("is_landscape",
						chooseWay == 0);
				tvCaptureWay.setText(ways[chooseWay]);
				dialog.dismiss();
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * 获取当前拍摄方式
	 */
	private int getDefaultCaptureWay() {
		boolean isLandScape = sharedPreferencesUtils.getBoolean("is_landscape",
				true);
		// Same default as initCaptureWay: a missing key counts as landscape, index 0.
		return isLandScape ? 0 : 1;
	}

	/**
	 * 获取当前存储位置
	 */
	private int getDefaultStoragePlace() {
		String defaultStoragePlace = sharedPreferencesUtils
				.get("storage_place");
		// A missing value maps to 0, the same default initVcrLocation keeps.
		return TextUtil.isEmpty(defaultStoragePlace)
				|| "手机".equals(defaultStoragePlace) ? 0 : 1;
	}

	/**
	 * Required by LoginWrapper.ViewModel; this screen never logs in, so the result is ignored.
	 */
	@Override
	public void handleLoginResult(BaseResponse ret) {

	}

	@Override
	public void handleLogoutResult(BaseResponse ret) {
		// A null or failed response leaves the stored credentials and the screen as they are.
		if (ret != null && ret.isSucc()) {
			//清楚用户登录信息
			SharedPreferencesUtils userpreferencesUtils = new SharedPreferencesUtils(SettingActivity.this, "UserInfo.config");
			// With both keys removed, SplashActivity skips auto-login on the next start, because
			// it needs both the phone number and the password.
			userpreferencesUtils.delete("userPhoneNum");
			userpreferencesUtils.delete("userPassword");
			Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
			// CLEAR_TASK together with NEW_TASK empties the task, so Back from the login screen
			// cannot return to settings or to other screens of the signed-out session.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(intent);
		}
	}

	/**
	 * Left empty; the presenter in use is the one built in onActivityCreatedCallBack.
	 */
	@Override
	public void setPresenter(LoginWrapper.Presenter presenter) {
	}

	@Override
	public void handleTokenInvalidate() {
		toLoginActivity();
	}

	@Override
	public void showErrorTips(String errorMessage) {
		ToastUtils.showShort(SettingActivity.this, errorMessage);
	}
}
