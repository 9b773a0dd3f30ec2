/*
 * Asks a server whether a newer app version exists and reacts according to how the check started:
 * automatic, clicked or silent. Each entry point records context and CURR_UPDATE_TYPE.
 * requestWebVerinfo then runs UpdateAppAction and passes its result to checkUpdateVer, which reads
 * updateType (0 none, 1 optional, 2 forced) and shows a dialog or calls the callback. All dialogs
 * share one set of view fields rebuilt by initUpdateDialogView, which must run before any view is
 * touched. progressDialog exists only for clicked checks and is shown and dismissed around the
 * request.
 */
package net.dravator.temp.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.UpdateAppAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.dialog.ToastView;

public class UpdateApkVerUtil implements IUpdateVerDAO {

	private Dialog dialog;
	private TextView tvUpdateTitle;
	private TextView tvUpdateContent;
	private TextView btnUpdate;
	private TextView btnCancel;
	private RelativeLayout rlCancelBtnLayout;
	private Activity context;
	private ProgressDialog progressDialog;
	private UpdateAppAction updateAction;
	private boolean isForgetVerCheck = true;
	private final int UPDATE_AUTO_TYPE = 1;
	private final int UPDATE_CLICK_TYPE = 2;
	private final int UPDATE_VER_CHECK_TYPE = 3;//检测是否有新版本，无ui提示。
	/**
	 * Must be set before requestWebVerinfo, because checkUpdateVer reads it only when the response
	 * arrives.
	 */
	private int CURR_UPDATE_TYPE = 0;
	private ICheckNewVerCallBack CheckNewVerCallBack;
	/**
	 * Set to true on update type 1 or 2 and never reset in this class.
	 */
	private boolean hasNewVer = false;

	public interface ICheckNewVerCallBack {
		public void hasNewVer(boolean has);
	}

	/**
	 * Does what onPostExecute does: clears progressDialog and passes the result to checkUpdateVer.
	 */
	RequestWebUpdateResultCallBack requestWebUpdateResultCallBack = new RequestWebUpdateResultCallBack() {
		@Override
		public void webUpdateRequestResult(UpdateApkVerinfo updateApkVerinfo) {
			progressDialog = null;
			checkUpdateVer(updateApkVerinfo);
		}
	};

	public void autoUpdateVerCheck(Activity mContext) {
		context = mContext;
		CURR_UPDATE_TYPE = UPDATE_AUTO_TYPE;
		// Automatic checks show no spinner, because onPreExecute shows progressDialog only when it
		// is non-null.
		progressDialog = null;
		requestWebVerinfo(mContext);
	}

	public void clickUpdateVerCheck(Activity mContext) {
		// When offline, a clicked check shows a toast and never starts a request.
		if (UIApplication.application.isHasNetWork()) {
			context = mContext;
			progressDialog = createUpdateDialog();
			CURR_UPDATE_TYPE = UPDATE_CLICK_TYPE;
			requestWebVerinfo(mContext);
		} else {
			ToastView.showToast(R.string.network_error);
		}

	}

	/**
	 * 检测新版本，有新版本的时候callback
	 */
	public void checkNewVerNoAlert(Activity mContext) {
		context = mContext;
		CURR_UPDATE_TYPE = UPDATE_VER_CHECK_TYPE;
		// With this type, an optional update is reported only through CheckNewVerCallBack. A
		// forced update still shows its dialog, and no update shows nothing.
		requestWebVerinfo(mContext);
	}

	public void requestWebVerinfo(Context context) {
		if (UpdateNetWorkUtil.netWorkConnection(context)) {
			updateAction = new UpdateAppAction(context);
			updateAction.setTaskListener(new BaseAction.TaskListener() {
				public void onPreExecute() {
					if (progressDialog != null) {
						progressDialog.show();
					}
				}

				public void onPostExecute() {

					if (progressDialog != null) {
						progressDialog.dismiss();
						// Clearing the field keeps a later dimissProgressDialog call away from an
						// already dismissed dialog.
						progressDialog = null;

					}
					UpdateApkVerinfo updateApkVerinfo = (UpdateApkVerinfo) updateAction.getData();
					checkUpdateVer(updateApkVerinfo);
				}

			});
			updateAction.execute(true);
		} else {
			if (!isForgetVerCheck) {
				ToastView.showToast(R.string.network_error);
			}
		}
	}

	public interface RequestWebUpdateResultCallBack {
		public void webUpdateRequestResult(UpdateApkVerinfo updateApkVerinfo);
	}

	/**
	 * 1-升级,0-不用,2-强制升级
	 * @param updateApkVerinfo
	 */

	public void checkUpdateVer(final UpdateApkVerinfo updateApkVerinfo) {
		try {
			if (updateApkVerinfo != null) {
				int updateType = updateApkVerinfo.getUpdateType();

				// Type 0 shows the up-to-date dialog only for clicked checks. Type 2 shows the
				// forced dialog however the check began. Other values do nothing.
				switch (updateType) {
				case 0:
					if (CURR_UPDATE_TYPE == UPDATE_CLICK_TYPE) {
						noNewVerDialog(updateApkVerinfo, context);
					}
					break;
				case 1:
					hasNewVer = true;
					if (CURR_UPDATE_TYPE == UPDATE_VER_CHECK_TYPE) {
						if (CheckNewVerCallBack != null) {
							CheckNewVerCallBack.hasNewVer(true);
						}
					} else {
						choiceUpdate(updateApkVerinfo);
					}
					break;
				case 2:
					hasNewVer = true;
					mustUpdate(updateApkVerinfo);
					break;
				default:
					break;
				}
			}
		} catch (NumberFormatException e) {
		}

	}

	/**
	 * 初始化更新dialog
	 */
	public void initUpdateDialogView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.update_ver_dialog, null);
		tvUpdateTitle = (TextView) layout.findViewById(R.id.tvUpdateTitle);
		tvUpdateContent = (TextView) layout.findViewById(R.id.tvUpdateContent);
		rlCancelBtnLayout = (RelativeLayout) layout.findViewById(R.id.rlCancelBtnLayout);
		btnUpdate = (Button) layout.findViewById(R.id.btnUpdate);
		btnCancel = (Button) layout.findViewById(R.id.btnCancel);
		dialog = new Dialog(context, R.style.update_dialog_style);
		dialog.setContentView(layout);
		// A non-cancelable dialog ignores back presses and outside touches, so only the button
		// listeners close it.
		dialog.setCancelable(false);

	}

	/**
	 * dialog show init
	 */
	public void dialogShow() {
		if (context != null && dialog != null) {
			dialog.show();
			WindowManager windowManager = context.getWindowManager();
			Display d = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			// The width is 87% of the display width, so 1080 px gives (int) 939.6 = 939 px.
			lp.width = (int) (d.getWidth() * 0.87);
			lp.alpha = 0.9f;
			dialog.getWindow().setAttributes(lp);
		}
	}

	/**
	 * 显示更新框
	 * @param updateApkVerinfo
	 */

	public void choiceUpdate(final UpdateApkVerinfo updateApkVerinfo) {
		try {
			initUpdateDialogView();
			tvUpdateContent.setText(updateApkVerinfo.getDescription());
			tvUpdateTitle.setText("版本更新");
			btnUpdate.setText("升  级");
			btnUpdate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					String apkUrl = updateApkVerinfo.getDownUrl();
					if (!TextUtils.isEmpty(apkUrl)) {
						BeHaviorUtils.customEventStatistics(context, "", "027", "更新版本");
						DownLoadApk.downloadApk(apkUrl, context);
					} else {
						ToastView.showToast("下载应用出错了");
					}
					dialog.dismiss();
				}
			});

			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialogShow();
		} catch (Exception e) {

		}
	}

	/**
	 * 暂无新版本
	 */
	public void noNewVerDialog(UpdateApkVerinfo updateApkVerinfo, Activity context) {
		initUpdateDialogView();
		tvUpdateTitle.setText("版本更新");
		String currentVer = updateApkVerinfo.getVersion();

		// When the server sends no version, the installed package's versionName is shown instead.
		if (TextUtils.isEmpty(currentVer)) {
			PackageInfo packageInfo = UpdatePhoneIMEI.getPackageInfo(context);
			currentVer = packageInfo.versionName;
		}

		tvUpdateContent.setText("当前已是最新版本,版本号：" + currentVer);
		btnUpdate.setText("知道了");
		// Hiding the cancel row leaves a single confirm button.
		rlCancelBtnLayout.setVisibility(View.GONE);
		btnUpdate.setText("确  定");
		btnUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		});
		dialogShow();
	}

	/**
	 * 强制升级
	 */
	public void mustUpdate(final UpdateApkVerinfo updateApkVerinfo) {
		initUpdateDialogView();
		tvUpdateTitle.setText("版本更新");
		tvUpdateContent.setText(updateApkVerinfo.getDescription());
		btnUpdate.setText("知道了");
		// With the cancel row hidden and the dialog not cancelable, the upgrade button is the only
		// way to close it.
		rlCancelBtnLayout.setVisibility(View.GONE);
		btnUpdate.setText("升  级");
		btnUpdate.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String apkUrl = updateApkVerinfo.getDownUrl();
				if (!TextUtils.isEmpty(apkUrl)) {
					BeHaviorUtils.customEventStatistics(context, "", "027", "更新版本");
					DownLoadApk.downloadApk(apkUrl, context);
				} else {
					ToastView.showToast("下载应用地址出错了");
				}

				// The dialog is dismissed and onTerminate is called whether or not a download URL
				// was present.
				dialog.dismiss();
				// 强制更新退出程序
				UIApplication.application.onTerminate();

			}
		});
		dialogShow();
	}

	public ProgressDialog createUpdateDialog() {
		// Uses the stored context, which is why clickUpdateVerCheck assigns context before calling
		// this.
		ProgressDialog progressUpdata = new ProgressDialog(context);
		progressUpdata.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressUpdata.setMessage("正在检查请稍候...");
		return progressUpdata;
	}

	public void dimissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Consulted only when a silent check finds an optional update.
	 */
	public void setCheckNewVerCallBack(ICheckNewVerCallBack checkNewVerCallBack) {
		CheckNewVerCallBack = checkNewVerCallBack;
	}

	public boolean isHasNewVer() {
		return hasNewVer;
	}
}
