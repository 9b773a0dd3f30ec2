/*
 * Builds a form for a title, a body text and up to nine pictures, then sends the pictures over FTP
 * and posts the record to the server. onCreate reads the intent extras, and initWidget builds the
 * picture grid with a plus tile and prefetches the FTP server details. Pictures arrive from the
 * camera, from MultiImageSelectorActivity or from a broadcast, and each one goes through addMedia.
 * onClickRight validates the form, disables input and calls submitFtpUploadinfo, fetching the FTP
 * details first if they are not cached yet. That method queues one upload per picture and, once
 * all have finished, submits through ExposureAction or TakePhotoAction. The flags isSubmiting,
 * isFtpAfterSubmit and uploadSuccess carry state between these callbacks.
 */
package net.dravator.temp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;

import com.learnncode.mediachooser.MediaChooser;
import com.learnncode.mediachooser.MediaChooserConstants;
import com.dravator.des.DESUtils;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ExposureAction;
import net.dravator.temp.action.FtpAction;
import net.dravator.temp.action.TakePhotoAction;
import net.dravator.temp.adapter.UploadImgListAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.FtpUploadInfo;
import net.dravator.temp.bean.ImageList;
import net.dravator.temp.bean.Img;
import net.dravator.temp.bean.ShootUploadinfo;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.common.KeyboardManager;
import net.dravator.temp.dialog.SimpleDialogShow;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.help.LoginHelper;
import net.dravator.temp.media.BitmapScaleUtil;
import net.dravator.temp.media.GetSysMedia;
import net.dravator.temp.media.MediaEntity;
import net.dravator.temp.upload.FtpEntity;
import net.dravator.temp.upload.UploadFileEntity;
import net.dravator.temp.upload.UploadManager;
import net.dravator.temp.upload.pool.UploadThreadManager;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UIMediaChoiceView;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * 
 * @ClassName: ShootUploadActivity
 * @Description: 图片上传
 * 
 */
public class ShootUploadActivity extends BaseActivity implements View.OnClickListener {
	private ImageButton ibtnCamera;
	private ImageButton ibtnKeyBoard;
	private UploadImgListAdapter uploadImgListAdapter;
	private GridView mediaGridView;
	private UIMediaChoiceView mediaChoiceView;
	private GetSysMedia getSysMedia;
	private FtpAction ftpAction;
	private TakePhotoAction takePhotoAction;
	private ExposureAction exposureAction;
	/**
	 * Stays null until ftpAction returns data; onClickRight uses it to decide whether it must
	 * fetch the FTP details before uploading.
	 */
	private FtpUploadInfo ftpInfo;
	private EditText etTitle;
	private EditText etContent;
	// 是否提交之前去获取ftp
	private boolean isFtpAfterSubmit = false;
	/**
	 * Rebuilt on every submit; the upload count listener compares finished uploads against its
	 * size to know when to post the record.
	 */
	private ArrayList<Img> imgs = null;

	// 是否正在提交
	private boolean isSubmiting = false;

	private SimpleDialogShow simpleDialogShow;
	/**
	 * Set by the grid click just before the delete dialog opens, and read when its delete button
	 * is pressed.
	 */
	private int delPositon;
	private UIAlertView alertView;
	// 是否上传成功，成功后，当提交框消失后，关闭Activity
	private boolean uploadSuccess = false;
	private String mid;
	/**
	 * When empty, an exposure post goes through submitExposureInfo; otherwise it goes through
	 * submitBrokeInfo together with this code.
	 */
	private String code;
	private UploadThreadManager uploadThreadManager;
	// 单次最多上传图片数
	int maxNum = 9;
	// 是否是曝光台上传
	private boolean isExposure = false;
	private static final int REQUEST_IMAGE = 2;
	// 最小字数
	private int minTextNum = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.shoot_upload_layout);
		super.onCreate(savedInstanceState);
		super.initView();
		// getStringExtra returns null for a missing extra, so only a null intent yields ""; an
		// intent without "title" gives null.
		String title = (getIntent() == null ? "" : getIntent().getStringExtra("title"));
		showAllButton(title, R.xml.detail_back_click, R.xml.shoot_upload_click);
		setTitleTextColor(Color.parseColor("#121212"));
		setTitleBackgroundRes(R.drawable.list_default);
		mid = (getIntent() == null ? "" : getIntent().getStringExtra("mid"));
		code = (getIntent() == null ? "" : getIntent().getStringExtra("code"));
		// This single lower bound applies to both the title and the content; the upper bounds of
		// 30 and 200 are fixed in checkSubmit.
		minTextNum = (getIntent() == null ? 5 : getIntent().getIntExtra("minTextNum", 5));
		isExposure = (getIntent() == null ? false : getIntent().getBooleanExtra("isExposure", false));
		uploadThreadManager = new UploadThreadManager();
		// These setters are called on the MediaChooser class itself, so the cap of nine outlives
		// this screen; onDestroy puts the limit back to 100 and clears the count.
		MediaChooser.setImageSize(maxNum);
		MediaChooser.setSelectionLimit(maxNum);

		initWidget();
		// Pictures picked elsewhere arrive as this broadcast; the receiver must stay registered
		// until the unregister call in onDestroy.
		IntentFilter imageIntentFilter = new IntentFilter("lNc_imageSelectedAction");
		registerReceiver(imageBroadcastReceiver, imageIntentFilter);

	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(imageBroadcastReceiver);
		MediaChooser.setSelectedMediaCount(0);
		MediaChooser.setSelectionLimit(100);
		super.onDestroy();
	}

	public void initWidget() {
		getSysMedia = new GetSysMedia(this);
		alertView = (UIAlertView) findViewById(R.id.alertView);
		alertView.setAnimListener(new UIAlertView.IAnimListener() {

			@Override
			public void stopAnim() {
				// Closes the screen with RESULT_OK only after the success alert finishes
				// animating; after a failure the screen stays open for another try.
				if (uploadSuccess) {
					ShootUploadActivity.this.setResult(RESULT_OK);
					finishactivity(ShootUploadActivity.this);
				}
			}
		});

		mediaGridView = (GridView) findViewById(R.id.mediaGridView);
		uploadImgListAdapter = new UploadImgListAdapter(this);
		mediaGridView.setAdapter(uploadImgListAdapter);
		uploadImgListAdapter.setClickImgListener(new UploadImgListAdapter.IClickImgListener() {

			@Override
			public void click(int position, ImageList imageListEntity) {
				hidenKeyBoard();
				// Taps are ignored while a submit is running. Media type 3 is the plus tile and
				// opens the chooser; any other tile asks whether to delete it.
				if (!isSubmiting) {
					if (imageListEntity.getMediaType() == 3) {
						mediaChoiceView.show();
					} else {
						delPositon = position;
						dialogDelMedia(imageListEntity);
					}
				}
			}
		});

		// Seeds the grid with the plus tile, which has no bitmap and an empty path; that empty
		// path is why later loops skip it.
		addMedia(null, 3, "");
		mediaChoiceView = (UIMediaChoiceView) findViewById(R.id.mediaChoiceView);
		mediaChoiceView.setMediaChoiceListener(new UIMediaChoiceView.IMediaChoiceListener() {

			@Override
			public void choice(int type) {
				// Choice 1 takes a camera photo and choice 2 opens the multi-image selector; both
				// results come back through onActivityResult.
				if (type == 1) {
					getSysMedia.getPhotoFromCamera();
				} else if (type == 2) {
					Intent intent = new Intent(ShootUploadActivity.this,
							MultiImageSelectorActivity.class);
					intent.putExtra("show_camera", false);
					intent.putExtra("max_select_count", maxNum);
					intent.putExtra("select_count_mode", 1);
					// Hands over the current selection so the selector starts from it; its result
					// then replaces mSelectPath as a whole.
					if (mSelectPath != null && mSelectPath.size() > 0) {
						intent.putExtra("default_list", mSelectPath);
					}
					startActivityForResult(intent, REQUEST_IMAGE);

				}
			}
		});

		etContent = (EditText) findViewById(R.id.etContent);
		etTitle = (EditText) findViewById(R.id.etTitle);
		ibtnCamera = (ImageButton) findViewById(R.id.ibtnCamera);
		ibtnCamera.setOnClickListener(this);
		ibtnKeyBoard = (ImageButton) findViewById(R.id.ibtnKeyBoard);
		ibtnKeyBoard.setVisibility(View.GONE);
		ibtnKeyBoard.setOnClickListener(this);
		etContent.setHint("内容长度为" + minTextNum + "到200字之间");
		etTitle.setHint("标题长度为" + minTextNum + "到30字之间");
		ftpAction = new FtpAction(this);
		ftpAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute() {
				Object object = ftpAction.getData();
				// On success the details are cached, and a submit waiting for them continues at
				// once.
				if (object != null) {
					ftpInfo = (FtpUploadInfo) object;
					if (isFtpAfterSubmit) {
						isFtpAfterSubmit = false;
						submitFtpUploadinfo();
					}
				} else {
					// On failure the error alert appears only if the user was waiting to submit; a
					// failed prefetch at open just re-enables the views.
					isSubmiting = false;
					if (isFtpAfterSubmit) {
						isFtpAfterSubmit = false;
						alertView.show(R.drawable.network_error,
								R.string.submit_shoot_error);
					}

					enableView();
				}
			}
		});
		// Prefetches at open so that a later submit can usually skip this request.
		ftpAction.getPODCAST_FTP("general/GetPicServer");
		ftpAction.execute(true);

		// Only one of exposureAction and takePhotoAction is ever created; submitFtpUploadinfo
		// branches on the same flag to pick it.
		if (isExposure) {
			exposureAction = new ExposureAction(this);
			exposureAction.setTaskListener(new BaseAction.TaskListener() {

				@Override
				public void onPreExecute() {

				}

				@Override
				public void onPostExecute() {
					isSubmiting = false;
					Object object = exposureAction.getData();
					if (object != null) {
						StatusModel result = (StatusModel) object;
						// Status 2002 counts as success: the form is emptied, the plus tile comes
						// back and uploadSuccess lets the alert listener close the screen. In this
						// branch the views stay disabled after success.
						if ((2002 == result.getStatus())) {
							alertView.show(R.drawable.request_success,
									result.getMsg());
							etTitle.setText("");
							etContent.setText("");
							uploadImgListAdapter.clear();
							addMedia(null,
									3, "");
							uploadSuccess = true;
						} else {
							alertView.show(R.drawable.network_error,
									result.getMsg());
							enableView();
						}
					} else {
						alertView.show(R.drawable.network_error,
								R.string.service_error);
						enableView();
					}
				}
			});
		} else {
			takePhotoAction = new TakePhotoAction(this);
			takePhotoAction.setTaskListener(new BaseAction.TaskListener() {

				@Override
				public void onPreExecute() {

				}

				@Override
				public void onPostExecute() {
					isSubmiting = false;
					Object object = takePhotoAction.getData();
					if (object != null) {
						StatusModel result = (StatusModel) object;
						if ((2002 == result.getStatus())) {
							alertView.show(R.drawable.request_success,
									result.getMsg());
							etTitle.setText("");
							etContent.setText("");
							uploadImgListAdapter.clear();
							addMedia(null,
									3, "");
							uploadSuccess = true;
						} else {
							alertView.show(R.drawable.network_error,
									result.getMsg());
						}
					} else {
						alertView.show(R.drawable.network_error,
								R.string.service_error);
					}
					// Unlike the exposure branch, this one re-enables the views on every outcome,
					// including success.
					enableView();
				}
			});
		}
	}

	/**
	 * @Description: 添加图片路径到界面上
	 * @param bitmap
	 * @param type
	 *            2图片 3加号
	 * @param mediaPath
	 */
	public void addMedia(Bitmap bitmap, int type, String mediaPath) {
		// Becomes true when the path is already shown in the grid.
		boolean isMule = false;
		ArrayList<ImageList> imgList = uploadImgListAdapter.getImgList();
		// The check runs only when the grid holds more than the plus tile. An empty mediaPath
		// never matches, so plus tiles are always added.
		if (null != imgList && imgList.size() > 1) {
			for (int i = 0; i < imgList.size(); i++) {
				ImageList selected = imgList.get(i);
				if (!TextUtils.isEmpty(mediaPath)) {
					if (selected.getMediaPath().equals(mediaPath)) {
						isMule = true;
						break;
					}
				}
			}
		}

		// A duplicate is not added again; the MediaChooser count is lowered by one instead. For
		// example, with the grid holding a.jpg and a count of 3, adding a.jpg again leaves the
		// grid unchanged and sets the count to 2.
		if (isMule) {
			int selectedNo = MediaChooser.getSelectedMediaCount();
			MediaChooser.setSelectedMediaCount(--selectedNo);
		} else {
			ImageList imageListEntity = new ImageList();
			imageListEntity.setMediaType(type);
			imageListEntity.setBitmap(bitmap);
			imageListEntity.setMediaPath(mediaPath);
			// Passes maxNum so the adapter can enforce the nine-picture cap.
			uploadImgListAdapter.addBitmap(imageListEntity, maxNum);
		}
	}

	/*
	 * 选择媒体返回
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MediaEntity mediaEntity;
		// A camera result is appended to mSelectPath, while a selector result replaces the whole
		// list.
		if (resultCode == RESULT_OK
				&& requestCode == 10000) {
			mediaEntity = getSysMedia.onActivityResult(requestCode, resultCode,
					data);
			if (mediaEntity != null) {
				mSelectPath.add(mediaEntity.getMediaPath());
			}
			System.out.println(mSelectPath);
		} else if (resultCode == RESULT_OK
				&& requestCode == REQUEST_IMAGE) {
			if (data != null) {
				mSelectPath = data.getStringArrayListExtra("select_result");
			}
		}
		// Hides the chooser after every result, including a cancelled one.
		mediaChoiceView.hiden();
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Replays the whole of mSelectPath as 200 by 200 thumbnails. Paths already in the
				// grid fall into addMedia's duplicate branch: with [a, b] and a already shown,
				// only b is added.
				for (int i = 0; i < mSelectPath.size(); i++) {
					if (!TextUtils.isEmpty(mSelectPath.get(i))) {
						Bitmap b = BitmapScaleUtil.scaleBitmap(
								mSelectPath.get(i),
								200,
								200);
						addMedia(b, 2,
								mSelectPath.get(i));
					}
				}
			}
		});
	}

	ArrayList<String> mSelectPath = new ArrayList<String>();

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ibtnCamera) {
			// Opens the chooser in camera mode unless MediaChooser reports its media limit has
			// been reached.
			if (MediaChooser.getSelectedMediaCount() != MediaChooserConstants.MAX_MEDIA_LIMIT) {
				hidenKeyBoard();
				mediaChoiceView.setChoiceType(1);
				mediaChoiceView.show();
			} else {
				ToastView.showToast("单次最多上传" + maxNum + "张图片");
			}

		} else if (v.getId() == R.id.ibtnKeyBoard) {
			showKeyBoard();
		}
	}

	/**
	 * 
	 * @Description: 隐藏键盘
	 */
	private void hidenKeyBoard() {
		KeyboardManager.getStance().hidenSoftKeyboard(this,
				etContent.getWindowToken());
	}

	/**
	 * 
	 * @Description: 显示键盘
	 */
	private void showKeyBoard() {
		KeyboardManager.getStance().showSoftKeyboard(this,
				etContent.getWindowToken());
	}

	public void onClickRight() {
		super.onClickRight();
		hidenKeyBoard();
		// Checks run in order: network, then login, then form. Only after all three pass are the
		// views locked and the progress alert shown.
		if (UIApplication.application.isHasNetWork()) {
			if (LoginHelper.login(this, true, false)) {
				if (checkSubmit()) {
					disableView();
					alertView.showProgress(R.string.status_sending);
					if (ftpInfo != null) {
						submitFtpUploadinfo();
					} else {
						// Marks the submit as waiting, so ftpAction's listener calls
						// submitFtpUploadinfo once the details arrive.
						isFtpAfterSubmit = true;
						ftpAction.execute(true);
					}
				}
			}
		} else {
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
	}

	/**
	 * 
	 * @Description: 是否可以提交
	 * @return
	 */
	public boolean checkSubmit() {
		boolean result = false;
		// Lengths are measured after trimming. The title is checked first, so at most one toast
		// appears: with minTextNum 5, the title "abcd" is rejected and the content is never
		// checked.
		String title = etTitle.getText().toString().trim();
		if (title.length() >= minTextNum && title.length() <= 30) {
			String content = etContent.getText().toString().trim();
			if (content.length() >= minTextNum && content.length() <= 200) {
				result = true;
			} else {
				ToastView.showToast("内容长度为" + minTextNum + "到200字之间");
			}
		} else {
			ToastView.showToast("标题长度为" + minTextNum + "到30字之间");
		}
		return result;
	}

	/**
	 * 
	 * @Description: 把提交的可操作控件置为可用
	 */
	public void enableView() {
		// Undoes disableView control for control, including the inherited back and right title
		// buttons.
		etContent.setEnabled(true);
		etTitle.setEnabled(true);
		mediaGridView.setEnabled(true);
		btnBack.setClickable(true);
		btnRight.setClickable(true);
	}

	/**
	 * 
	 * @Description: 把提交的可操作控件置为不可用
	 */
	public void disableView() {
		// Locks the text fields, the picture grid and both title buttons so nothing changes while
		// the upload runs.
		etContent.setEnabled(false);
		etTitle.setEnabled(false);
		mediaGridView.setEnabled(false);
		btnBack.setClickable(false);
		btnRight.setClickable(false);
	}

	/**
	 * 
	 * @Description: FTP上传各个图片
	 */
	public void submitFtpUploadinfo() {
		// Set here as well, because this method is also reached from ftpAction's callback.
		isSubmiting = true;
		FtpEntity ftpEntity = new FtpEntity();
		// Each FTP field is decrypted with DESUtils. An exception is logged and the remaining
		// fields stay unset.
		try {
			ftpEntity.setFtpCreateNewDir(DESUtils.decryptDES(ftpInfo.getPath(),
					"changeme"));
			ftpEntity.setFtpUploadIp(DESUtils.decryptDES(ftpInfo.getIp(),
					"changeme"));
			String strPort = DESUtils.decryptDES(ftpInfo.getPort(), "changeme");
			// An empty port becomes "0" so that Integer.parseInt is not handed an empty string.
			if (TextUtils.isEmpty(strPort)) {
				strPort = "0";
			}
			ftpEntity.setPort(Integer.parseInt(strPort));
			ftpEntity.setFtpLoginUid(DESUtils.decryptDES(ftpInfo.getUserName(),
					"changeme"));
			ftpEntity.setFtpLoginPwd(DESUtils.decryptDES(ftpInfo.getUserPwd(),
					"changeme"));
		} catch (Exception e) {
			e.printStackTrace();
			Log.v("DEG", e.getMessage());
		}
		int size = uploadImgListAdapter.getCount();
		imgs = new ArrayList<Img>();
		for (int i = 0; i < size; i++) {
			ImageList imageListEntity = uploadImgListAdapter.getImageEntity(i);
			if (null != imageListEntity) {
				String localPath = imageListEntity.getMediaPath();
				// Skips the plus tile, whose path is empty.
				if (TextUtils.isEmpty(localPath)) {
					continue;
				}
				String remotePath = UploadManager.getFtpRemotePath(localPath,
						ftpEntity.getFtpCreateNewDir());
				// 提交给服务器之前把不要的地址去掉
				Img img = new Img();
				// Drops the first getFtpCreateNewDir().length() characters. For example, a
				// directory "/up" and a remote path "/up/x.jpg" give the URL "/x.jpg".
				String filePath = remotePath.substring(
						ftpEntity.getFtpCreateNewDir().length(),
						remotePath.length());
				img.setUrl(filePath);
				// Width and height come from the scaled preview bitmap held in the grid, not from
				// the original file.
				img.setWidth(imageListEntity.getBitmap().getWidth());
				img.setHeight(imageListEntity.getBitmap().getHeight());
				imgs.add(img);

				UploadFileEntity uploadFileEntity = new UploadFileEntity();
				uploadFileEntity.setLocalFilePath(localPath);
				uploadFileEntity.setRemoteFilePath(remotePath);
				// One upload task is queued per picture, all sharing the same FtpEntity.
				uploadThreadManager.addUploadTask(uploadFileEntity, this,
						ftpEntity);
			}
		}

		// 如果没有一张图片
		if (0 == imgs.size()) {
			UserModel userEntity = UIApplication.application.getUserModel();
			ShootUploadinfo shootUploadinfoEntity = new ShootUploadinfo();
			shootUploadinfoEntity.setServerId(ftpInfo.getId());
			shootUploadinfoEntity.setNickName(userEntity.getUserName());
			int userId = userEntity.getUserId();
			shootUploadinfoEntity.setUserId(userId);
			shootUploadinfoEntity.setTitle(etTitle.getText().toString().trim());
			shootUploadinfoEntity.setContent(etContent.getText().toString()
					.trim());
			if (isExposure) {
				if (TextUtils.isEmpty(code)) {
					exposureAction.submitExposureInfo(shootUploadinfoEntity,
							mid);
				} else {
					exposureAction.submitBrokeInfo(shootUploadinfoEntity, mid,
							code);
				}
			} else {
				takePhotoAction.submitUpload(shootUploadinfoEntity, mid);
			}
		}

		uploadThreadManager
				.setUploadCountListener(new UploadThreadManager.UploadCountListener() {

					@Override
					public void count(int size) {
						// Posts the record only when the finished count equals the number of
						// queued pictures; with three pictures, that happens on count 3.
						if (size == imgs.size()) {
							UserModel userEntity = UIApplication.application
									.getUserModel();
							ShootUploadinfo shootUploadinfoEntity = new ShootUploadinfo();
							shootUploadinfoEntity.setServerId(ftpInfo.getId());
							shootUploadinfoEntity.setNickName(userEntity
									.getUserName());
							int userId = userEntity.getUserId();
							shootUploadinfoEntity.setUserId(userId);
							shootUploadinfoEntity.setTitle(etTitle.getText()
									.toString().trim());
							shootUploadinfoEntity.setContent(etContent
									.getText().toString().trim());
							shootUploadinfoEntity.setImg(imgs);

							if (isExposure) {
								if (TextUtils.isEmpty(code)) {
									exposureAction.submitExposureInfo(
											shootUploadinfoEntity, mid);
								} else {
									exposureAction.submitBrokeInfo(
											shootUploadinfoEntity, mid, code);
								}
							} else {
								takePhotoAction.submitUpload(
										shootUploadinfoEntity, mid);
							}
						}
					}
				});

	}

	BroadcastReceiver imageBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// These paths are scaled to screen size and re-encoded before being added. Unlike the
			// activity-result paths, they are never put into mSelectPath.
			mediaChoiceView.hiden();
			ArrayList<String> images = intent
					.getStringArrayListExtra("list");
			for (int i = 0; i < images.size(); i++) {
				String imgpath = images.get(i);
				if (!TextUtils.isEmpty(imgpath)) {
					Bitmap bitmap = BitmapScaleUtil
							.scaleBitmapToScreenSize(context, imgpath);
					bitmap = BitmapScaleUtil.resetBitmapQuality(bitmap, imgpath);
					addMedia(bitmap, 2, imgpath);
				}
			}
		}
	};

	/**
	 * 
	 * @Description: 删除媒体的选择提醒，是否需要删除该媒体
	 * @param imageListEntity
	 */
	public void dialogDelMedia(ImageList imageListEntity) {
		// One SimpleDialogShow is reused, while a fresh view is inflated for every prompt.
		if (simpleDialogShow == null) {
			simpleDialogShow = new SimpleDialogShow();
		}
		View view = getLayoutInflater().inflate(R.layout.del_media_layout,
				null);
		final String delPath = imageListEntity.getMediaPath();

		Button btnCancel = (Button) view.findViewById(R.id.btnCancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				simpleDialogShow.dimissDialog();
			}
		});

		Button btnDel = (Button) view.findViewById(R.id.btnDel);
		btnDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				simpleDialogShow.dimissDialog();
				// Removes the tile and its path from mSelectPath, so the next selector result does
				// not bring it back. It then lowers the MediaChooser count and adds a plus tile
				// again.
				uploadImgListAdapter.remove(delPositon);
				mSelectPath.remove(delPath);
				int selectedNo = MediaChooser.getSelectedMediaCount();
				MediaChooser.setSelectedMediaCount(--selectedNo);
				addMedia(null, 3, "");
			}
		});

		simpleDialogShow.showDialog(this, view);
	}

	public boolean onKeyBack(int keyCode, KeyEvent event) {
		// Returns whatever mediaChoiceView.back() reports.
		return mediaChoiceView.back();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the page-end and pause calls in onPause.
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
