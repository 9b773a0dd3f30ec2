/*
 * Shows the splash picture that StartPageActivity stored as the application param "startImg", then
 * after three seconds moves on to a home screen chosen by Appconfig.homeTemplate. If a
 * "startImgLinkUrl" extra was given, a tap on the picture opens FragmentActivity with that link
 * and title and finishes this screen instead. The download button asks StartImgAction to save. Its
 * onPostExecute writes the bitmap shown here as a JPEG into the download picture cache. onDestroy
 * detaches the bitmap from the view, recycles it and removes the application param.
 */
package net.dravator.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import net.dravator.dangzeng.R;
import net.dravator.main.common.Appconfig;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.StartImgAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.common.BitmapRecycle;
import net.dravator.temp.common.SimpleDate;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.FileRwUtil;
import net.dravator.temp.help.FilePathUtil;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * 启动图 点击
 * 
 */
public class StartImgActivity extends BaseActivity {

	private ImageView			ivStartImg;
	private ImageButton			ibtnDownload;
	private Bitmap				bitmap;
	private StartImgAction		startImgAction;

	private String				startImgLinkUrl;
	private String				title;

	/**
	 * Every message, whatever its what value, leads to the same result: it opens
	 * FragmentHomeActivity for the left-right template or HomeActivity otherwise, then finishes
	 * this screen.
	 */
	Handler						handler	= new Handler(new Handler.Callback() {
											@Override
											public boolean handleMessage(Message msg) {
												if (Appconfig.homeTemplate == Appconfig.AppHomeTemplate.TEMPLATELEFTRIGHT) {
													FragmentHomeActivity.launcher(StartImgActivity.this, FragmentHomeActivity.class, null);
												} else {
													HomeActivity.launcher(StartImgActivity.this);
												}
												finish();
												return false;
											}
										});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so its views already exist when
		// BaseActivity.onCreate runs.
		setContentView(R.layout.start_pager_activity);
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			startImgLinkUrl = bundle.getString("startImgLinkUrl");
			title = bundle.getString("title");
		}
		// The download button reads its id from the net.dravator.aizhoukou.activity R class,
		// unlike the layout and image view, which read from net.dravator.dangzeng.R.
		ibtnDownload = (ImageButton) findViewById(net.dravator.aizhoukou.activity.R.id.ibtnDownload);
		ibtnDownload.setVisibility(View.VISIBLE);
		ibtnDownload.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (FileRwUtil.sdcardState()) {
					// startImgAction is assigned further down in onCreate, but clicks are handled
					// on the UI thread only after onCreate returns, so the field is set by then.
					startImgAction.saveLocal();
				} else {
					ToastView.showToast("下载失败,存储卡不存在");
				}
				// The button is disabled on every tap and only onPostExecute enables it again, so
				// when no storage card is present it stays disabled.
				ibtnDownload.setEnabled(false);
			}
		});
		ivStartImg = (ImageView) findViewById(R.id.ivStartImg);
		ivStartImg.setClickable(true);
		// When nothing was stored, the layout's own picture stays and bitmap stays null, so a
		// later save reports failure.
		Object object = UIApplication.application.getParam("startImg");
		if (object != null) {
			bitmap = (Bitmap) object;
			ivStartImg.setImageBitmap(bitmap);
		}
		ivStartImg.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// With no link url the tap does nothing and the timed route still runs.
				if (!TextUtils.isEmpty(startImgLinkUrl)) {
					Bundle extras = new Bundle();
					extras.putString("startImgLinkUrl", startImgLinkUrl);
					extras.putString("title", title);
					StartImgActivity.launcher(StartImgActivity.this, FragmentActivity.class, extras);
					// Drops any message with what 0 that is already queued, before finishing.
					handler.removeMessages(0);
					finish();
				}

			}
		});

		// After 3000 ms the runnable sends message 0 to handler, which routes to the home screen.
		handler.postDelayed(new Runnable() {

			public void run() {
				handler.sendEmptyMessage(0);
			}
		}, 3000);
		startImgAction = new StartImgAction(this);
		startImgAction.setTaskListener(new BaseAction.TaskListener() {

			public void onPreExecute() {

			}

			public void onPostExecute() {
				ibtnDownload.setEnabled(true);
				if (bitmap == null) {
					ToastView.showToast("保存失败");
					return;
				}
				// The folder is cut from the full path just after the last slash, for example
				// "a/b/c.jpg" gives lastIndexOf 3, substring(0, 4) and "a/b/".
				String path = FilePathUtil.getInstance().getDownloadPicCache() + SimpleDate.getCurrentDate() + ".jpg";
				String dir = path.substring(0, path.lastIndexOf("/") + 1);
				File dirFile = new File(dir);
				// mkdirs creates every missing parent folder; without it, FileOutputStream throws
				// FileNotFoundException for a path whose folder does not exist.
				if (!dirFile.exists()) {
					dirFile.mkdirs();
				}
				File file = new File(path);
				FileOutputStream outStream;
				try {
					outStream = new FileOutputStream(file);
					// Writes at JPEG quality 70, and the stream is flushed and closed only when
					// compress reports success.
					if (bitmap.compress(Bitmap.CompressFormat.JPEG, 70, outStream)) {
						outStream.flush();
						outStream.close();
					}
					ToastView.showToast("保存成功");
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					ToastView.showToast("保存失败");
				} catch (IOException e) {
					ToastView.showToast("保存失败");
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The view lets go of the bitmap before it is recycled, so it does not draw it afterwards.
		ivStartImg.setImageBitmap(null);
		BitmapRecycle.recycle(bitmap);
		// Clears the application param that StartPageActivity filled with this bitmap.
		UIApplication.application.removeParam("startImg");
		System.gc();
	}

	/**
	 * 屏蔽返回键
	 */
	@Override
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and resume here pair with page end and pause in onPause, both keyed by the
		// class name.
		AnalyticsAgent.onPageStart(StartImgActivity.this, getClass().getName());
		AnalyticsAgent.onResume(StartImgActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(StartImgActivity.this, getClass().getName());
		AnalyticsAgent.onPause(StartImgActivity.this);
	}

}
