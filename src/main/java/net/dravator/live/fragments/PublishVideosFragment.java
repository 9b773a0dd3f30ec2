/*
 * Builds and submits the form for publishing a short-video post, or for editing one that the host
 * activity passes in. The host must be PublishLocalActivity, which supplies the existing record
 * and the edit flag before the view is set up. The submit button belongs to that activity's
 * layout, not to this fragment's. A cover comes from the camera or the gallery, goes through a
 * 16:9 crop, and is saved to a fixed local path. On submit, that file is uploaded to OSS on a
 * worker thread, and the upload callback asks LivePresenter to create or update the record, while
 * a Handler feeds upload progress to the dialog and the presenter's result callbacks close it.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * <p>
 * 发布小视频Fragment
 */

public class PublishVideosFragment extends BaseFragment implements View.OnClickListener, LiveWrapper.ViewModel {

    /**
     * Upper limit on title length as counted by calculateLength; the text watcher trims input
     * above it, and the counter shows how many remain.
     */
    private int MAX_COUNT = 12;
    private PhotoPopupWindows mPhotoPopupWindows;
    @ViewInject(id = R.id.et_title_videos)
    private EditText mEditText_title_videos;
    @ViewInject(id = R.id.tv_countTitle_videos)
    private TextView mTextView_countTitle_videos;
    @ViewInject(click = "onClick", id = R.id.tv_begin_time_videos)
    private TextView mTextView_begin_time_videos;
    @ViewInject(click = "onClick", id = R.id.img_add_cover_videos)
    private ImageView img_add_cover_videos;
    @ViewInject(id = R.id.ll_fragment_publish_videos)
    private LinearLayout ll_fragment_publish_videos;


    private TimeSelector timeSelector;
    private ProgressDialog progressDialog;
    private OssFileUpload oss;
    private LivePresenter mLivePresenter = null;
    /**
     * Set only when a cropped bitmap comes back in onActivityResult. When true, submit uploads the
     * saved cover file before creating or updating; otherwise an edit reuses the record's existing
     * cover path.
     */
    private boolean hasChangeCover = false;
    /**
     * Record being edited, taken from the host activity; read only on paths where isEditLocale is
     * true.
     */
    private MyLocaleResult myLocaleResult;
    private boolean isEditLocale; // 是否是编辑直播
    /**
     * Filled by checkData from the start-time text. The create request in the upload callback
     * reads this field, whereas update requests parse the text view again.
     */
    private long startTime;
    private String input_title;
    private Bitmap cover;
    private Button btn_submit;

    public static final PublishVideosFragment newInstance() {
        return new PublishVideosFragment();
    }

    @Override
    public int getLayoutView() {
        return R.layout.fragment_pulish_videos;
    }

    @Override
    public void onCreateViewCallback() {
        // The dialog is prepared before anything can show it, because the submit listener and the
        // upload callbacks use it without a null check.
        initLoadingProgress();
        mLivePresenter = new LivePresenter(getActivity(), this);
        // Both casts require the host to be PublishLocalActivity. These values must be read before
        // initView, which branches on isEditLocale.
        myLocaleResult = ((PublishLocalActivity) getActivity()).getMyLocaleResult();
        isEditLocale = ((PublishLocalActivity) getActivity()).isEditLocale();
        initView();
        // The upload helper is used only once the user submits, so obtaining it after initView is
        // enough.
        oss = OssFileUpload.getInstance(getActivity());

    }

    private void initLoadingProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }
        progressDialog.setMessage("上传中请等待...");
        // Horizontal style displays the percentage that the upload Handler sets. With the default
        // maximum of 100, a value of 25 fills a quarter of the bar.
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
    }

    private void initView() {

        // Editing pre-fills the cover, title, counter and start time from the record; a new post
        // starts with the current time.
        if (isEditLocale) {
            initCover();
        } else {
            mTextView_begin_time_videos.setText(DateUtils.getCurrentTimeString());
        }
        mEditText_title_videos.addTextChangedListener(mTextWatcher);
        // Puts the cursor after any text already present.
        mEditText_title_videos.setSelection(mEditText_title_videos.length());

        timeSelector = new TimeSelector(getActivity(), new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                // A picked time is kept only if DateUtils.checkTime accepts it; otherwise the
                // field keeps its previous value and a toast asks for a later time.
                if (DateUtils.checkTime(time)) {
                    mTextView_begin_time_videos.setText(time);
                } else {
                    ToastUtils.showShort(getActivity(), "请选择当前时间之后的时间!");
                }
            }
        }, DateUtils.getCurrentTimeString(),
                // offers start times up to five years from now
                DateUtils.parseTimeLongToString(System.currentTimeMillis() + 5 * 365 * 24 * 3600 * 1000L));

        // The button is found in the host activity's view hierarchy rather than in this fragment's
        // layout.
        btn_submit = (Button) getActivity().findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkData also stores startTime and input_title, which both branches below and
                // the upload callback read.
                if (checkData()) {
                    //发布动态资源
                    if (hasChangeCover) {
                        // With a new cover, the request is sent from the upload callback, not
                        // here. Creating always needs a cover, so this branch is the only way a
                        // create starts.
                        sendPic2Oss(Constants.VIDEOS_COVER_PATH_NAME);
                    } else if (isEditLocale) {
                        UpdateLocaleParam updateLocaleParam = new UpdateLocaleParam();
                        updateLocaleParam.setTopic(input_title);
                        updateLocaleParam.setId(myLocaleResult.getId());
                        updateLocaleParam.setCover(myLocaleResult.getCover());
                        updateLocaleParam.setStartTime(DateUtils.parseTimeStringToLong(mTextView_begin_time_videos.getText().toString()));
                        mLivePresenter.updateLive(updateLocaleParam);
                    }
                    // The dialog is shown for both paths and is dismissed in
                    // handleCreateLiveResult or handleUpdateLiveResult, or when the cover upload
                    // fails. It is not cancelable.
                    progressDialog.show();
                }
            }
        });

    }

    private void initCover() {
        // The cover preview is loaded from the bucket's OSS domain joined with the stored relative
        // path, the same bucket that uploads go to.
        img_add_cover_videos.setImageURI(Uri.parse(Constants.getOssDomain("xinhua-zbcb") + myLocaleResult.getCover()));
        mEditText_title_videos.setText(myLocaleResult.getTopic());
        mEditText_title_videos.setSelection(myLocaleResult.getTopic().length());
        // Remaining count uses the plain length, which matches calculateLength because that counts
        // one per char; a 5-char topic shows 7.
        mTextView_countTitle_videos.setText("" + (MAX_COUNT - myLocaleResult.getTopic().length()));
        // The stored start time is formatted back into text so that checkData can parse it again
        // on submit.
        mTextView_begin_time_videos.setText(DateUtils.parseTimeLongToString(myLocaleResult.getStarttime()
                .getTime()));
    }

    /**
     * 开启线程上传封面图片到oss服务器
     *
     * @param localSdImgPath 本地路径
     */
    private String sendPic2Oss(final String localSdImgPath) {
        // Upload runs on a new thread. The method returns null at once, and the outcome arrives
        // only through the callback.
        new Thread() {
            public void run() {
                // The bucket and the remote folder are passed with the local file path; the remote
                // path given to onSuccess is what the request stores as the cover.
                oss.sendPictureFile(new OssFileUpload.SendCallback() {
                    @Override
                    public void onSuccess(String result, String ossFilePath) {
                        Log.i("PublishVideosFragment", "PublishPicsFragment=" + ossFilePath);
                        // In edit mode the new OSS path replaces the cover, and the start time is
                        // read from the text view again instead of from startTime.
                        if (isEditLocale) {
                            UpdateLocaleParam updateLocaleParam = new UpdateLocaleParam();
                            updateLocaleParam.setTopic(input_title);
                            updateLocaleParam.setId(myLocaleResult.getId());
                            updateLocaleParam.setCover(ossFilePath);
                            updateLocaleParam.setStartTime(DateUtils.parseTimeStringToLong(mTextView_begin_time_videos.getText().toString()));
                            mLivePresenter.updateLive(updateLocaleParam);
                        } else {
                            // The create request uses the title and start time that checkData
                            // stored, plus the device IP from IPUtil.
                            AddLocalBean addLocalBean = new AddLocalBean(4, ossFilePath, input_title, startTime, "android", IPUtil.getInstance(getActivity()).getIP());
                            mLivePresenter.createLive(addLocalBean);
                        }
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

                    @Override
                    public void onPre() {
                        Log.i("PublishVideosFragment", "开始上传文件");
                    }

                    @Override
                    public void onProgress(long currentSize, long totalSize) {
                        // Percentage as a double: 512 of 2048 bytes gives 25.0.
                        double progressvalue = (double) currentSize * 100 / (double) totalSize;
                        Log.d("PublishVideosFragment", "onProgress: 当前进度:" + currentSize + "总进度:" + totalSize+"进度百分比"+progressvalue);
                        // Sent with what set to 1, the only code the Handler acts on, so the
                        // dialog is updated on the Handler's thread.
                        Message msg = handler.obtainMessage();
                        msg.obj = progressvalue;
                        msg.what = 1;
                        handler.sendMessage(msg);
                    }
                }, "xinhua-zbcb", "live-img/", localSdImgPath);
            }
        }.start();

        return null;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment;
     * messages with any other what value are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                double dd = (double) msg.obj;
                // Casting truncates, so 99.7 becomes 99 and the bar reaches 100 only when all
                // bytes are reported.
                int currentProgress = (int) dd;
                progressDialog.setProgress(currentProgress);
                Log.d("PublishVideosFragment", "currentProgress: "+currentProgress);
            }
        }
    };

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
            // Cursor positions are taken before trimming so that deletions work back from the
            // point where text was entered.
            editStart = mEditText_title_videos.getSelectionStart();
            editEnd = mEditText_title_videos.getSelectionEnd();

            // The watcher is removed while editing, since s.delete would otherwise call it again
            // from inside itself.
            mEditText_title_videos.removeTextChangedListener(mTextWatcher);
            // Each pass deletes the char before the cursor until the length is within the limit.
            // With 12 chars and two more pasted at the end (14), two passes remove the pasted
            // chars and leave the cursor at 12.
            while (calculateLength(s.toString()) > MAX_COUNT) {
                s.delete(editStart - 1, editEnd);
                editStart--;
                editEnd--;
            }
            mEditText_title_videos.setSelection(editStart);
            mEditText_title_videos.addTextChangedListener(mTextWatcher);
            // The counter is refreshed after trimming, so it never shows a negative value for
            // typed input.
            setLeftCount();
        }
    };


    /**
     * 计算输入内容的字数，每个字符计为1
     */
    private long calculateLength(CharSequence c) {
        // Each char adds one in both branches, so the result equals the string length: "a汉" gives
        // 2, and rounding the double does not change it.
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


    /**
     * 刷新剩余输入字数
     */
    private void setLeftCount() {
        // The counter shows MAX_COUNT minus the current length, e.g. 12 - 5 = 7.
        mTextView_countTitle_videos.setText(String.valueOf((MAX_COUNT - getInputCount())));
    }

    /**
     * 获取用户输入的标题字数
     */
    private long getInputCount() {
        return calculateLength(mEditText_title_videos.getText().toString());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_add_cover_videos:
                // The keyboard is hidden before the popup opens at the bottom of the layout.
                InputMethodManagerUtil.hideInputMethod(getActivity(), img_add_cover_videos);
                showPhotoPopupWindow();
                break;
            case R.id.tv_begin_time_videos:
                timeSelector.show();
                break;
        }
    }

    private void showPhotoPopupWindow() {
        mPhotoPopupWindows = new PhotoPopupWindows(getActivity(), mOnclick);
        // Buttons are set by position 1 to 4; position 2 gets an empty label.
        mPhotoPopupWindows.setButton(1, "拍摄", org.feezu.liuli.timeselector.R.color.less_blue, true, 0);
        mPhotoPopupWindows.setButton(2, "", org.feezu.liuli.timeselector.R.color.less_blue, false, 0);
        mPhotoPopupWindows.setButton(3, "从相册选取", org.feezu.liuli.timeselector.R.color.less_blue, true, 0);
        mPhotoPopupWindows.setButton(4, "取消", net.dravator.dangzeng.R.color.gray, true, 0);

        mPhotoPopupWindows.showAtLocation(ll_fragment_publish_videos, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private View.OnClickListener mOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_camera_pics:
                    // The cover directory is created if it is missing before the camera app is
                    // told to write its photo to VIDEOS_COVER_PATH_NAME.
                    File headFileDir = new File(Constants.COVER_PATH);
                    if (!headFileDir.exists()) {
                        headFileDir.mkdirs();
                    }
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 启动照相机
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Constants.VIDEOS_COVER_PATH_NAME))); // 照相保存地址
                    // Request code 1 routes the result to the camera case in onActivityResult.
                    startActivityForResult(intent, 1);
                    break;
                case R.id.btn_photo_video:
                    Intent intentFromGallery = new Intent(Intent.ACTION_PICK, null);
                    // 设置文件类型
                    intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    // Request code 2 hands the picked image's Uri on to the crop step.
                    startActivityForResult(intentFromGallery, 2);
                    break;
            }
            // Runs after the switch for every button, including cancel, so any tap closes the
            // popup.
            mPhotoPopupWindows.dismiss();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes form a chain: 1 (camera) and 2 (gallery) both lead to cropPhoto, whose
        // result returns as 3 with the cropped bitmap.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera saved its photo to this path through EXTRA_OUTPUT; the cropped
                    // cover later overwrites the same path.
                    File temp = new File(Constants.VIDEOS_COVER_PATH_NAME);
                    cropPhoto(Uri.fromFile(temp));// 裁剪图片
                }
                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    // The gallery result carries the picked image's Uri in data.
                    cropPhoto(data.getData());// 裁剪图片
                }
                break;
            case 3:
                // The crop result is taken whenever data is present, without a resultCode check.
                // The bitmap arrives in the "data" extra because cropPhoto asked for return-data.
                if (data != null) {
                    Bundle extras = data.getExtras();
                    cover = (Bitmap) extras.getParcelable("data");
                    if (cover != null) {
                        setPicToView(cover);// 保存在SD卡中
                        img_add_cover_videos.setImageBitmap(cover);// 用ImageView显示出来
                        // From here on, submit uploads the saved file instead of reusing the
                        // record's cover.
                        hasChangeCover = true;
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 裁剪图片方法实现
     *
     * @param uri 已选择的图片Uri
     */
    public void cropPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");// uri是已经选择的图片Uri
        intent.putExtra("crop", "true");
        // 16:9 crop frame, scaled to a 320x180 output.
        intent.putExtra("aspectX", 16);// 裁剪框比例
        intent.putExtra("aspectY", 9);
        intent.putExtra("outputX", 320);// 输出图片大小
        intent.putExtra("outputY", 180);
        // Returns the bitmap inside the result intent, which the requestCode 3 case reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    /**
     * 保存裁剪之后的图片数据
     *
     * @param mBitmap 裁剪后的图片
     */
    private void setPicToView(Bitmap mBitmap) {
        String sdStatus = Environment.getExternalStorageState();
        // Without mounted external storage nothing is written and the method returns quietly.
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用
            return;
        }
        FileOutputStream fos = null;
        File file = new File(Constants.COVER_PATH);
        file.mkdirs();// 创建文件夹
        try {
            // Writes JPEG at quality 100 to the same path that submit uploads from, replacing any
            // earlier photo there.
            fos = new FileOutputStream(Constants.VIDEOS_COVER_PATH_NAME);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The stream is flushed and closed only if it was opened.
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 检查数据是否有效
     *
     * @return 数据有效时为true
     */
    private boolean checkData() {
        boolean result = false;
        String stime = mTextView_begin_time_videos.getText().toString();
        // Both values are stored in fields because the submit listener and the upload callback
        // read them after this returns.
        startTime = DateUtils.parseTimeStringToLong(stime);
        input_title = mEditText_title_videos.getText().toString().trim();
        // Checks run in order and stop at the first failure, with one toast. A cover is needed
        // only when creating, then a non-blank trimmed title, then a start time strictly after
        // now; a start equal to the current millisecond fails.
        if (!hasChangeCover && !isEditLocale) {
            ToastUtils.showShort(getActivity(), "请先添加封面!");
        } else if (TextUtil.isEmpty(input_title)) {
            ToastUtils.showShort(getActivity(), "请输入标题!");
        } else if (System.currentTimeMillis() >= startTime) {
            ToastUtils.showShort(getActivity(), "请选择当前之后的时间!");
        } else {
            result = true;
        }
        return result;


    }


    @Override
    public void handleCreateLiveResult(BaseResponse ret) {
        Log.d("PublishVideos", "handleCreateLiveResult: " + ret);
        // The dialog closes before the outcome is checked, so it closes on success and on failure
        // alike.
        progressDialog.dismiss();
        // A refused or unsent create keeps the form and shows why.
        if (!ret.isSucc()) {
            ToastUtils.showShort(getActivity(), ret.getErrMsg());
            return;
        }
        // On success the host activity finishes, which ends the form.
        ToastUtils.showShort(getActivity(), "递交成功,等待审核...");
        getActivity().finish();
    }

    @Override
    public void handleGetLiveList(LiveListResult ret, boolean isRefresh) {

    }

    @Override
    public void handleUpdateLiveResult(BaseResponse ret) {
        Log.d("PublishVideos", "handleCreateLiveResult: " + ret);
        progressDialog.dismiss();
        // The server message is shown whatever the outcome. Then a broadcast with action
        // "action.mylocale.refreshList" goes out, and the activity finishes even if the update
        // failed.
        ToastUtils.showShort(getActivity(), ret.getErrMsg());

        Intent sendBRintent = new Intent();
        sendBRintent.setAction("action.mylocale.refreshList");
        getActivity().sendBroadcast(sendBRintent);
        getActivity().finish();
    }

    @Override
    public void setPresenter(LiveWrapper.Presenter presenter) {

    }

    @Override
    public void showErrorTips(String errorMessage) {

    }

    /**
     * Token expiry sends the user to login through the host, which must be a BaseActivity.
     */
    @Override
    public void handleTokenInvalidate() {
        ((BaseActivity)getActivity()).toLoginActivity();
    }
}
