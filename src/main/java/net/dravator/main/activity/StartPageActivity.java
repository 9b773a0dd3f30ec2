/*
 * Runs the launch screen: it shows bundled background and icon pictures, asks for storage and
 * phone-state permissions, and after a three second delay routes through handler. The picture for
 * this launch comes from the StartImgModel JSON saved under the "startImg" preference on an
 * earlier launch. ImageLoader fetches its imgUrl and, on success, stores the bitmap in startBitmap
 * and in the application param that StartImgActivity reads. When the network is up,
 * ShowLinkedModelAction loads "Jiugongge" items into the "homeItems" param, and StartImgAction
 * fetches a fresh model that replaces the saved JSON for the next launch.
 */
package net.dravator.main.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;
import java.util.List;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.action.StartImgAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.StartImgModel;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.help.PermissionUtil;

public class StartPageActivity extends Activity {

	private StartImgAction imgDownAction;
	private ImageView      ivStartImg;
	private ShowLinkedModelAction homeItemAction;
	private ImageView ivIcon;
	/**
	 * Parsed from the preference JSON only when that JSON is non-empty. The image load starts only
	 * after parsing, so whenever handler finds startBitmap set, this model is set too.
	 */
	private StartImgModel startImgModle;
	public static final int PERMISSION_REQUEST_CODE = 12;

	public String[] permissions = {
			Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION,
	};

	/**
	 * Preference key for the JSON of the last fetched StartImgModel; the application param set in
	 * onLoadingComplete uses the same text but lives in a different store.
	 */
	private final String key = "startImg";

	/**
	 * Stays null until ImageLoader completes, so a download slower than the three second timer
	 * sends the route down the guide or home path.
	 */
	private Bitmap startBitmap;

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.start_pager_activity);
		super.onCreate(savedInstanceState);
		/**
		 * 获得存储卡组件权限及手机状态权限
		 */
		permissionUtil = new PermissionUtil(this);
		// Both permission requests in this class use request code 0, so onRequestPermissionsResult
		// tells them apart by permissions[0].
		if (!permissionUtil.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			permissionUtil.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
		}

		ivStartImg =(ImageView)findViewById(R.id.ivStartImg);
		ivIcon = (ImageView)findViewById(R.id.ivStartIcon);
		ivIcon.setImageResource(net.dravator.aizhoukou.activity.R.drawable.start_img_icon);
		ivIcon.setVisibility(View.VISIBLE);
		ivStartImg.setImageResource(net.dravator.aizhoukou.activity.R.drawable.start_img_bg);
		String oldStr = SharedPreferencesBase.getInstance(StartPageActivity.this).getStrParams(key);
		// Caching in memory and on disk lets ImageLoader serve a picture again for a URL it has
		// fetched before.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisc(true).build();
		// For empty stored text, including the empty string saved after a failed fetch, no load
		// starts and startBitmap stays null.
		if(!TextUtils.isEmpty(oldStr)){
			startImgModle = GsonTools.getObject(oldStr,StartImgModel.class);
			ImageLoader.getInstance().loadImage(startImgModle.getImgUrl(), options,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String s, View view) {

						}

						@Override
						public void onLoadingFailed(String s, View view, FailReason failReason) {

						}

						@Override
						public void onLoadingComplete(String s, View view, Bitmap bitmap) {
							// Runs as ImageLoader's callback; handler reads startBitmap when the
							// timer fires, and StartImgActivity reads the same bitmap back from
							// the "startImg" param.
							startBitmap = bitmap;
							UIApplication.application.setParam("startImg",bitmap);

						}

						@Override
						public void onLoadingCancelled(String s, View view) {

						}
					});
		}


		homeItemAction = new ShowLinkedModelAction(this);
		homeItemAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				// The list is stored only when it is non-empty, so a null or empty answer leaves
				// "homeItems" as it was.
				Object object =  homeItemAction.getData();
				if(object!=null){
					List alShowLinkedModels = (List) object;
					if(alShowLinkedModels != null && alShowLinkedModels.size() != 0){
						UIApplication.application.setParam("homeItems",alShowLinkedModels);
					}
				}
			}
		});

		// This only builds the request; execute sends it once phone-state permission is held and
		// the network is up.
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", "General/GetShowByKey");
		requestParams.put("key", "Jiugongge");
		homeItemAction.setRequestParams(requestParams);


		// imgDownAction is created only when the network is up here; each later use repeats the
		// network check first.
		if(UIApplication.application.isHasNetWork()){
			/**
			 * 获取启动页图片
			 */
			imgDownAction = new StartImgAction(this);
			imgDownAction.setTaskListener(new BaseAction.TaskListener() {

				@Override
				public void onPreExecute() {
				}

				@Override
				public void onPostExecute() {
					Object object =  imgDownAction.getData();
					// Any result that is not a StartImgModel saves an empty string, and the next
					// launch then skips the picture and goes straight to the guide or home.
					if(object!=null && object instanceof StartImgModel){
						StartImgModel startImgModel = (StartImgModel) object;
						// Saving here does not change this launch, whose picture was already
						// chosen from the old value read above.
						SharedPreferencesBase.getInstance(StartPageActivity.this).saveParams(key,new Gson().toJson(startImgModel));
					}else {
						SharedPreferencesBase.getInstance(StartPageActivity.this).saveParams(key, "");
					}
				}
			});
		}

		// The 3 second timer starts only when READ_PHONE_STATE has already been granted. Otherwise
		// it starts in onRequestPermissionsResult once the user answers. If the grant is denied,
		// the data is not preloaded, but the route still happens.
		if (!permissionUtil.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
			permissionUtil.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
		}else{

			if(UIApplication.application.isHasNetWork()){
				homeItemAction.execute(true);
				imgDownAction.startImageDownload();
			}
			handler.postDelayed(new Runnable() {

				public void run() {
					handler.sendEmptyMessage(0);
				}
			}, 3000);

		}
	}


	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// After the storage answer, granted or not, phone-state permission is asked next if it is
		// still missing; an empty grantResults skips that.
		if (permissions.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			if (grantResults.length > 0) {
				if (!permissionUtil.hasPermission(Manifest.permission.READ_PHONE_STATE)) {
					permissionUtil.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
				}
			}
		}

		if (permissions.length > 0 && permissions[0].equals(Manifest.permission.READ_PHONE_STATE)) {
			// Preloading runs only on a grant, while the timer below is posted for any non-empty
			// result; an empty grantResults posts no timer.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				if(UIApplication.application.isHasNetWork()){
					homeItemAction.execute(true);
					imgDownAction.startImageDownload();
				}
			}
			if (grantResults.length > 0) {
				handler.postDelayed(new Runnable() {

					public void run() {
						handler.sendEmptyMessage(0);
					}
				}, 3000);

			}
		}
	}


	/**
	 * Fired by the three second timer; the choice uses whatever state the async loads had reached
	 * by then.
	 */
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if(startBitmap!=null){
				Bundle extras = new Bundle();
				// isLink is compared as the string "1"; any other value sends empty extras, and
				// StartImgActivity then ignores taps on the picture.
				if(startImgModle.getIsLink()!=null && startImgModle.getIsLink().equals("1")){
					extras.putString("startImgLinkUrl", startImgModle.getLinkUrl());
					extras.putString("title", startImgModle.getTitle());
				}
				BaseActivity.launcher(StartPageActivity.this, StartImgActivity.class, extras);
				BaseActivity.finishactivity(StartPageActivity.this);
			}else{
				// While "isNoviceGuide" reads false, the guide opens with skipTag "home" and the
				// flag is saved true at once, so later runs go straight to FragmentHomeActivity.
				if (!SharedPreferencesBase.getInstance(StartPageActivity.this).getBooleanParams("isNoviceGuide")){
					Bundle mbundle = new Bundle();
					mbundle.putString("skipTag","home");
					BaseActivity.launcher(StartPageActivity.this,GuideActivity.class,mbundle);
					SharedPreferencesBase.getInstance(StartPageActivity.this).saveParams("isNoviceGuide",true);
				}else{
					FragmentHomeActivity.launcher(StartPageActivity.this, FragmentHomeActivity.class, null);

				}
				finish();
			}

			return false;
		}
	});

	/**
	 * 屏蔽返回键
	 */
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		return true;
	}

	private PermissionUtil permissionUtil;
	private boolean isBack = false;
}
