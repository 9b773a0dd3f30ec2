/*
 * Lets the user fill in a voice live-broadcast form with a title, a start time and a 16:9 cover,
 * then either creates a new broadcast or updates an existing one through the presenter. The cover
 * comes from the camera or gallery, goes through the system crop screen, is saved as a JPEG at a
 * fixed local path, and is uploaded on a worker thread before the create or update call. Upload
 * progress reaches the dialog through the handler as messages with what 1. The host activity
 * supplies edit mode, the existing record and the submit button, and the presenter calls the
 * handle methods back to close the dialog and finish the activity.
 */
package net.dravator.live.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import mobile.xinhuamm.common.config.Constants;
import mobile.xinhuamm.common.util.DateUtils;
import mobile.xinhuamm.common.util.OssFileUpload;
import mobile.xinhuamm.common.util.ToastUtils;
import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.live.AddLocalBean;
import mobile.xinhuamm.model.live.UpdateLocaleParam;
import mobile.xinhuamm.model.locale.LiveListResult;
import mobile.xinhuamm.model.mylocale.MyLocaleResult;
import mobile.xinhuamm.presenter.live.LivePresenter;
import mobile.xinhuamm.presenter.live.LiveWrapper;
import mobile.xinhuamm.uibase.fragment.BaseFragment;
import mobile.xinhuamm.uibase.ioc.ViewInject;

import net.dravator.aizhoukou.activity.R;
import net.dravator.live.activity.BaseActivity;
import net.dravator.live.activity.PublishLocalActivity;
import net.dravator.live.utils.IPUtil;
import net.dravator.live.utils.InputMethodManagerUtil;
import net.dravator.live.view.PhotoPopupWindows;

import org.feezu.liuli.timeselector.TimeSelector;
import org.feezu.liuli.timeselector.Utils.TextUtil;

/**
 * Expects to be hosted by PublishLocalActivity, whose layout must contain the submit button.
 */
public class PublishVoiceFragment extends BaseFragment implements OnClickListener, LiveWrapper.ViewModel {

	@ViewInject(id = R.id.ll_fragment_publish_voice)
	private LinearLayout ll_fragment_publish_voice;

	@ViewInject(id = R.id.et_title_voice)
	private EditText mEditText_title_voice;

	@ViewInject(id = R.id.tv_begin_time_voice, click = "onClick")
	private TextView mTextView_begin_time_voice;

	@ViewInject(id = R.id.img_add_cover_voice, click = "onClick")
	private SimpleDraweeView img_add_cover_voice;

	@ViewInject(id = R.id.tv_countTitle_voice)
	private TextView mTextView_countTitle_voice;

	/**
	 * Title limit: the counter shows this minus the current length, and the watcher trims input
	 * past it.
	 */
	private int MAX_COUNT = 12;

	/**
	 * When true, the form is prefilled from myLocaleResult and submitting updates that record
	 * instead of creating one.
	 */
	private boolean isEditLocale;
	private MyLocaleResult myLocaleResult;
	private LivePresenter mLivePresenter = null;
	/**
	 * Set only when a cropped bitmap comes back; it decides whether submitting uploads a new cover
	 * first.
	 */
	private boolean hasChangeCover = false;
	private Bitmap cover;
	/**
	 * Epoch milliseconds parsed from the time label by checkData and passed to createLive.
	 */
	private long startTime;
	/**
	 * Trimmed title captured by checkData; the submit handler and upload callback read it
	 * afterwards, so checkData must run first.
	 */
	private String input_title;

	private PhotoPopupWindows mPhotoPopupWindows;
	private OssFileUpload oss;

	private ProgressDialog progressDialog;
	/**
	 * Created with no looper argument, so it runs on the thread that builds the fragment; the
	 * upload thread posts progress here so the dialog is touched only on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				double dd = (Double) msg.obj;
				// The double percent is truncated, so 99.9 shows as 99.
				int currentProgress = (int) dd;
				progressDialog.setProgress(currentProgress);
				Log.d("PublishVoiceFragment", "currentProgress: " + currentProgress);
			}
		};
	};
	private Button btn_submit;
	private TimeSelector timeSelector;

	public static final PublishVoiceFragment newInstance() {
		return new PublishVoiceFragment();
	}

	@Override
	public int getLayoutView() {
		return R.layout.fragment_pulish_voice;
	}

	@Override
	public void onCreateViewCallback() {
		initLoadingProgress();
		mLivePresenter = new LivePresenter(getActivity(), this);
		// These casts throw if the fragment is placed in any other activity.
		myLocaleResult = ((PublishLocalActivity) getActivity()).getMyLocaleResult();
		isEditLocale = ((PublishLocalActivity) getActivity()).isEditLocale();
		initView();
		oss = OssFileUpload.getInstance(getActivity());
	}

	private void initLoadingProgress() {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(getActivity());
		}
		progressDialog.setMessage("上传中请等待...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setCancelable(false);
	}

	private void initView() {
		if (isEditLocale) {
			initCover();
		} else {
			mTextView_begin_time_voice.setText(DateUtils.getCurrentTimeString());
		}
		mEditText_title_voice.addTextChangedListener(mTextWatcher);
		// Moves the cursor to the end of any prefilled title.
		mEditText_title_voice.setSelection(mEditText_title_voice.length());

		// The picker runs from now to now plus 5*365*24*3600*1000L ms, which is 157,680,000,000
		// ms; the L keeps the product in long arithmetic.
		timeSelector = new TimeSelector(getActivity(), new TimeSelector.ResultHandler() {
			@Override
			public void handle(String time) {

				// A picked time is applied only if DateUtils accepts it; otherwise the label keeps
				// its old value and a toast is shown.
				if (DateUtils.checkTime(time)) {
					mTextView_begin_time_voice.setText(time);
				} else {
					ToastUtils.showShort(getActivity(), "请选择当前时间之后的时间!");
				}
			}
		}, DateUtils.getCurrentTimeString(),
				// offers start times up to five years from now
				DateUtils.parseTimeLongToString(System.currentTimeMillis() + 5 * 365 * 24 * 3600 * 1000L));
		// Looked up on the activity's view tree, not the fragment's, because the button lives in
		// the host layout.
		btn_submit = (Button) getActivity().findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A valid form always has a new cover or is in edit mode, so one of the branches
				// below starts a request.
				if (checkData()) {
					if (hasChangeCover) {
						sendPic2Oss(Constants.VOICE_COVER_PATH_NAME);
					} else if (isEditLocale) {
						UpdateLocaleParam updateLocaleParam = new UpdateLocaleParam();
						updateLocaleParam.setTopic(input_title);
						updateLocaleParam.setId(myLocaleResult.getId());
						// Without a new cover, the update reuses the stored cover path.
						updateLocaleParam.setCover(myLocaleResult.getCover());
						updateLocaleParam.setStartTime(DateUtils.parseTimeStringToLong(mTextView_begin_time_voice.getText()
								.toString()));
						mLivePresenter.updateLive(updateLocaleParam);
					}
					// The dialog is dismissed in the create and update result handlers, or when
					// the cover upload fails; it cannot be cancelled.
					progressDialog.show();
				}
			}
		});
	}

	private void initCover() {
		// The stored cover is a relative path joined to the OSS domain of the bucket the uploads
		// go to.
		img_add_cover_voice.setImageURI(Uri.parse(Constants.getOssDomain("xinhua-zbcb") + myLocaleResult.getCover()));
		mEditText_title_voice.setText(myLocaleResult.getTopic());
		mEditText_title_voice.setSelection(myLocaleResult.getTopic().length());
		// Example: a 5-character topic shows 7 remaining.
		mTextView_countTitle_voice.setText("" + (MAX_COUNT - myLocaleResult.getTopic().length()));
		mTextView_begin_time_voice.setText(DateUtils.parseTimeLongToString(myLocaleResult.getStarttime().getTime()));
	}

	/**
	 * Uploads the local JPEG to the "live-img/" folder on a new thread, then sends an update or
	 * create with the returned remote path.
	 */
	private String sendPic2Oss(final String localSdImgPath) {
		new Thread() {
			public void run() {
				oss.sendPictureFile(new OssFileUpload.SendCallback() {

					@Override
					public void onSuccess(String result, String ossFilePath) {
						Log.i("PublishVoiceFragment", "PublishVoiceFragment=" + ossFilePath);

						// Update carries the new remote cover; create builds an AddLocalBean with
						// type 2, the title, startTime and the device IP.
						if (isEditLocale) {
							UpdateLocaleParam updateLocaleParam = new UpdateLocaleParam();
							updateLocaleParam.setTopic(input_title);
							updateLocaleParam.setId(myLocaleResult.getId());
							updateLocaleParam.setCover(ossFilePath);
							updateLocaleParam.setStartTime(DateUtils.parseTimeStringToLong(mTextView_begin_time_voice.getText()
									.toString()));
							mLivePresenter.updateLive(updateLocaleParam);
						} else {
							AddLocalBean bean = new AddLocalBean(2, ossFilePath, input_title, startTime, "android",
									IPUtil.getInstance(getActivity()).getIP());
							mLivePresenter.createLive(bean);
						}
					}

					@Override
					public void onProgress(long currentSize, long totalSize) {
						// Example: 512 of 2048 bytes gives 25.0; a totalSize of 0 makes the double
						// division non-finite.
						double progressvalue = currentSize * 100.0 / totalSize;
						Log.d("PublishVoiceFragment", "onProgress: 当前进度:" + currentSize + "总进度:" + totalSize + "进度百分比"
								+ progressvalue);
						// Progress is sent as a Double in msg.obj, which handleMessage casts back.
						Message msg = handler.obtainMessage();
						msg.obj = progressvalue;
						msg.what = 1;
						handler.sendMessage(msg);
					}

					@Override
					public void onPre() {
						Log.i("PublishVoiceFragment", "开始上传文件");
					}

					@Override
					public void onFailure(String err) {
						// Told on the upload thread; the dialog is closed on the main thread.
						handler.post(new Runnable() {
							@Override
							public void run() {
								progressDialog.dismiss();
								ToastUtils.showShort(getActivity(), "文件上传失败");
							}
						});
					}

				}, "xinhua-zbcb", "live-img/", localSdImgPath);
			};
		}.start();

		return null;
	}

	/**
	 * Keeps the title within MAX_COUNT after every edit and refreshes the remaining-count label.
	 */
	private TextWatcher mTextWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = mEditText_title_voice.getSelectionStart();
			editEnd = mEditText_title_voice.getSelectionEnd();
			// Detached while trimming so the deletes below don't call this watcher again.
			mEditText_title_voice.removeTextChangedListener(mTextWatcher);
			// Example: typing a 13th character at the end gives start and end 13; one pass deletes
			// 12..13 and leaves 12 characters.
			while (calculateLength(s.toString()) > MAX_COUNT) {
				// Removes the character just before the cursor and any selection, walking the
				// cursor back each pass.
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			mEditText_title_voice.setSelection(editStart);
			mEditText_title_voice.addTextChangedListener(mTextWatcher);
			setLeftCount();

		}
	};

	/**
	 * Both branches add one per char, so the result equals the char count.
	 */
	private long calculateLength(CharSequence c) {
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 1;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}

	private void setLeftCount() {
		mTextView_countTitle_voice.setText(String.valueOf((MAX_COUNT - getInputCount())));
	}

	private long getInputCount() {
		return calculateLength(mEditText_title_voice.getText().toString());
	}

	@Override
	public void onClick(View v) {
		// The cover image and time label are wired to this method through their @ViewInject click
		// attributes.
		switch (v.getId()) {
		case R.id.img_add_cover_voice:
			InputMethodManagerUtil.hideInputMethod(getActivity(), img_add_cover_voice);
			showPhotoPopupWindow();
			break;
		case R.id.tv_begin_time_voice:
			timeSelector.show();
			break;
		default:
			break;
		}
	}

	/**
	 * Buttons 1 and 3 open the camera and gallery, button 2 is hidden with empty text, and button
	 * 4 cancels.
	 */
	private void showPhotoPopupWindow() {
		mPhotoPopupWindows = new PhotoPopupWindows(getActivity(), mOnclick);
		mPhotoPopupWindows.setButton(1, "拍摄", org.feezu.liuli.timeselector.R.color.less_blue, true, 0);
		mPhotoPopupWindows.setButton(2, "", org.feezu.liuli.timeselector.R.color.less_blue, false, 0);
		mPhotoPopupWindows.setButton(3, "从相册选取", org.feezu.liuli.timeselector.R.color.less_blue, true, 0);
		mPhotoPopupWindows.setButton(4, "取消", net.dravator.dangzeng.R.color.gray, true, 0);
		mPhotoPopupWindows.showAtLocation(ll_fragment_publish_voice, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private View.OnClickListener mOnclick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_camera_pics:
				// Makes sure the cover folder exists so the camera app can write its output file.
				File headFileDir = new File(Constants.COVER_PATH);
				if (!headFileDir.exists()) {
					headFileDir.mkdirs();
				}

				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera writes the full photo to the same path setPicToView later overwrites
				// with the cropped JPEG.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Constants.VOICE_COVER_PATH_NAME)));
				startActivityForResult(intent, 1);
				break;
			case R.id.btn_photo_video:
				Intent intent1 = new Intent(Intent.ACTION_PICK, null);
				intent1.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(intent1, 2);
				break;
			default:
				break;
			}
			// Runs for every button, including cancel, so the popup always closes.
			mPhotoPopupWindows.dismiss();
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 1 and 2 come from the popup, code 3 from cropPhoto; both sources end in the crop
		// step.
		switch (requestCode) {
		case 1:
			if (resultCode == Activity.RESULT_OK) {
				File temp = new File(Constants.VOICE_COVER_PATH_NAME);
				cropPhoto(Uri.fromFile(temp));
			}

			break;
		case 2:
			if (resultCode == Activity.RESULT_OK) {
				// The gallery result gives a content Uri in data, unlike the camera, which wrote
				// to a known file.
				cropPhoto(data.getData());
			}
			break;
		case 3:
			// The crop result is checked by data rather than resultCode; a cancelled crop usually
			// returns no data.
			if (data != null) {
				Bundle extras = data.getExtras();
				// The bitmap comes back in the "data" extra because cropPhoto sets return-data.
				cover = extras.getParcelable("data");
				if (cover != null) {
					setPicToView(cover);
					img_add_cover_voice.setImageBitmap(cover);
					hasChangeCover = true;

				}
			}

			break;

		default:
			break;
		}

	}

	public void cropPhoto(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// Asks for a 16:9 crop scaled to 320x180, which is also 16:9 (both sides are 20 times the
		// ratio).
		intent.putExtra("aspectX", 16);
		intent.putExtra("aspectY", 9);
		intent.putExtra("outputX", 320);
		intent.putExtra("outputY", 180);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}

	private void setPicToView(Bitmap mBitmap) {
		// Returns without writing if external storage isn't mounted, leaving any earlier file at
		// the path.
		String sdStatus = Environment.getExternalStorageState();
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			return;
		}
		FileOutputStream b = null;

		File file = new File(Constants.COVER_PATH);
		file.mkdirs();

		String fileName = Constants.VOICE_COVER_PATH_NAME;

		try {
			// Writes quality-100 JPEG to the fixed path that sendPic2Oss later uploads.
			b = new FileOutputStream(fileName);
			mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				if (b != null) {
					b.flush();
					b.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * Checks run in order and only the first failure shows a toast: a cover is required only when
	 * creating, the trimmed title must be non-empty, and the start time must be after now.
	 */
	private boolean checkData() {
		boolean isValid = false;
		String stime = mTextView_begin_time_voice.getText().toString();
		startTime = DateUtils.parseTimeStringToLong(stime);
		input_title = mEditText_title_voice.getText().toString().trim();
		// In edit mode the stored cover counts, so no new cover is needed.
		if (!hasChangeCover && !isEditLocale) {
			ToastUtils.showShort(getActivity(), "请先添加封面!");

		} else if (TextUtil.isEmpty(input_title)) {
			ToastUtils.showShort(getActivity(), "请输入标题!");

		} else if (System.currentTimeMillis() >= startTime) {
			ToastUtils.showShort(getActivity(), "请选择当前之后的时间!");

		} else {
			isValid = true;
		}

		return isValid;

	}

	@Override
	public void setPresenter(LiveWrapper.Presenter presenter) {

	}

	@Override
	public void handleCreateLiveResult(BaseResponse ret) {
		Log.d("PublishVoice", "handleCreateLiveResult: " + ret);
		// Closes the dialog that the submit handler opened.
		progressDialog.dismiss();
		// A refused or unsent create keeps the form and shows why.
		if (!ret.isSucc()) {
			ToastUtils.showShort(getActivity(), ret.getErrMsg());
			return;
		}
		ToastUtils.showShort(getActivity(), "递交成功,等待审核...");
		getActivity().finish();

	}

	@Override
	public void handleGetLiveList(LiveListResult ret, boolean isRefresh) {

	}

	/**
	 * Closes the dialog, shows the server message whatever the outcome, broadcasts a refresh
	 * action for listeners, and finishes the activity.
	 */
	@Override
	public void handleUpdateLiveResult(BaseResponse ret) {
		Log.d("PublishVoice", "handleCreateLiveResult: " + ret);
		progressDialog.dismiss();
		ToastUtils.showShort(getActivity(), ret.getErrMsg());
		Intent sendBRintent = new Intent();
		sendBRintent.setAction("action.mylocale.refreshList");
		getActivity().sendBroadcast(sendBRintent);
		getActivity().finish();
	}

	/**
	 * Another host cast; this one needs the activity to be a BaseActivity.
	 */
	@Override
	public void handleTokenInvalidate() {
		((BaseActivity)getActivity()).toLoginActivity();
	}

	@Override
	public void showErrorTips(String errorMessage) {

	}

}
