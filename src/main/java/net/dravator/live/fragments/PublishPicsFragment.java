/*
 * Collects a cover image, a title and a summary for a picture-type live entry, then either creates
 * a new entry or updates the one handed over by PublishLocalActivity. A cover is taken by camera
 * or gallery, passed through the system crop screen, saved to Constants.PICS_COVER_PATH_NAME and
 * shown, and hasChangeCover marks that this file must be uploaded. On submit, checkData captures
 * the trimmed inputs. Then either sendPic2Oss uploads the file on a new thread and its success
 * callback calls LivePresenter, or an edit with no new cover goes straight to updateLive. Upload
 * progress reaches the progress dialog through handler. The presenter's result callbacks dismiss
 * the dialog and, on an update or a successful create, finish the activity.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import mobile.xinhuamm.common.config.Constants;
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

import org.feezu.liuli.timeselector.Utils.TextUtil;

public class PublishPicsFragment extends BaseFragment implements View.OnClickListener, LiveWrapper.ViewModel {
    /**
     * Both limits are counted the way calculateLength counts. The watchers enforce them by
     * trimming input, and the counter views show how many characters remain.
     */
    private static final int TITLE_MAX_COUNT = 12;
    private static final int SUMMARY_MAX_COUNT = 300;
    private OssFileUpload oss;
    @ViewInject(id = R.id.et_title_pics)
    private EditText mEditText_title_pics;
    @ViewInject(id = R.id.et_summary_pics)
    private EditText mEditText_summary_pics;
    @ViewInject(id = R.id.tv_countTitle_pics)
    private TextView mTextView_countTitle_pics;
    @ViewInject(id = R.id.tv_countSummary_pics)
    private TextView mTextView_countSummary_pics;
    @ViewInject(id = R.id.img_add_cover_pics, click = "onClick")
    private SimpleDraweeView img_add_cover_pics;
    /**
     * Set only when a crop result yields a bitmap. It decides whether submit uploads a file, and
     * it is what lets a new entry pass checkData.
     */
    private boolean hasChangeCover = false;
    private MyLocaleResult myLocaleResult;
    /**
     * Read once from the host activity. True makes initView prefill the form from myLocaleResult
     * and makes submit call update instead of create.
     */
    private boolean isEditLocale;
    @ViewInject(click = "onClick", id = R.id.ll_touch_to_input)
    private LinearLayout ll_touchtoInput;
    private PhotoPopupWindows mPhotoPopupWindows;

    @ViewInject(id = R.id.ll_fragment_publish_pics)
    private LinearLayout ll_fragment_publish_pics;
    private Bitmap cover;
    private Button btn_submit;
    /**
     * The trimmed title and summary captured by checkData at submit. The upload callback reads
     * them later, so they hold the values from the most recent submit.
     */
    private String input_title;
    private String input_remark;
    private ProgressDialog progressDialog;
    private LivePresenter mLivePresenter = null;
    /**
     * Created with the fragment, so messages sent from the upload thread are handled on the
     * fragment's thread. A message with what 1 carries a percentage as a Double, which is
     * truncated for the dialog, so 37.9 becomes 37.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                double dd = (double) msg.obj;
                int currentProgress = (int) dd;
                progressDialog.setProgress(currentProgress);
                Log.d("PublishPicsFragment", "currentProgress: " + currentProgress);
            }
        }
    };

    public static final PublishPicsFragment newInstance() {
        return new PublishPicsFragment();
    }

    @Override
    public int getLayoutView() {
        return R.layout.fragment_pulish_pics;
    }

    /**
     * isEditLocale and myLocaleResult are read from the host before initView runs, because
     * initView uses them to decide whether to prefill. The casts require the host to be
     * PublishLocalActivity.
     */
    @Override
    public void onCreateViewCallback() {
        initLoadingProgress();
        mLivePresenter = new LivePresenter(getActivity(), this);
        oss = OssFileUpload.getInstance(getActivity());
        myLocaleResult = ((PublishLocalActivity) getActivity()).getMyLocaleResult();
        isEditLocale = ((PublishLocalActivity) getActivity()).isEditLocale();
        initView();
    }

    /**
     * Reuses an existing dialog. The horizontal style lets handler set a 0 to 100 progress value.
     */
    private void initLoadingProgress() {
        if (progressDialog == null)
            progressDialog = new ProgressDialog(getActivity());
        // The dialog cannot be cancelled, so it stays up until a create or update result, or a
        // failed upload, dismisses it.
        progressDialog.setMessage("上传中请等待...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
    }

    /**
     * Prefilling runs before the watchers are attached, so setText there triggers no trimming, and
     * initCover sets the counters itself.
     */
    private void initView() {
        if (isEditLocale) {
            initCover();
        }
        mEditText_title_pics.addTextChangedListener(
                mTextWatcher);
        mEditText_summary_pics.addTextChangedListener(
                mSummaryTextWatcher);
        mEditText_title_pics.setSelection(mEditText_title_pics.length());
        mEditText_summary_pics.setSelection(mEditText_summary_pics.length());
        // The submit button is part of the host activity's layout, so it is looked up there and
        // not in the fragment view.
        btn_submit = (Button) getActivity().findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener((new View.OnClickListener() {
            public void onClick(View v) {
                if (checkData()) {
                    if (hasChangeCover)
                        sendPic2Oss(Constants.PICS_COVER_PATH_NAME);
                    // When editing without a new cover, this request keeps the current cover path;
                    // with a new cover the upload callback sends the update with the new path.
                    else if (isEditLocale) {
                        UpdateLocaleParam updateLocaleParam = new UpdateLocaleParam();
                        updateLocaleParam.setTopic(input_title);
                        updateLocaleParam.setRemark(input_remark);
                        updateLocaleParam.setId(myLocaleResult.getId());
                        updateLocaleParam.setCover(myLocaleResult.getCover());
                        mLivePresenter.updateLive(updateLocaleParam);
                    }
                    // The dialog is shown on every path that passes checkData, after the upload
                    // thread or the update request has started. Only a result callback or an
                    // upload failure closes it.
                    progressDialog.show();
                }
            }
        }));
    }

    /**
     * Uses the same bucket name that sendPic2Oss uploads to, with the stored relative cover path
     * appended to that bucket's domain. The counters show what is left, so a 9-character topic
     * shows 3.
     */
    private void initCover() {
        img_add_cover_pics.setImageURI(Uri.parse(Constants.getOssDomain("xinhua-zbcb") + myLocaleResult.getCover()));
        mEditText_title_pics.setText(myLocaleResult.getTopic());
        mEditText_title_pics.setSelection(myLocaleResult.getTopic().length());
        mEditText_summary_pics.setText(myLocaleResult.getRemark());
        mEditText_summary_pics.setSelection(myLocaleResult.getRemark().length());
        mTextView_countTitle_pics.setText("" + (TITLE_MAX_COUNT - myLocaleResult.getTopic().length()));
        mTextView_countSummary_pics.setText("" + (SUMMARY_MAX_COUNT - myLocaleResult.getRemark().length()));
    }

    /**
     * Both branches add one, so the result equals the string's char count, and the rounding never
     * changes it. For example, "ab中" gives 3.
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


    private TextWatcher mTextWatcher = new TextWatcher() {
        private int editStart;
        private int editEnd;

        // The watcher removes itself while it deletes, since each delete on s would call
        // afterTextChanged again. Characters just before the cursor are dropped one at a time
        // until the text fits, so the newest text is what gets cut. Pasting 4 chars at the end of
        // a 10-char title leaves the cursor at 14. Positions 13 and 12 are deleted, the length
        // ends at 12 with the cursor there, and the counter reads 0.
        public void afterTextChanged(Editable s) {
            editStart = mEditText_title_pics.getSelectionStart();
            editEnd = mEditText_title_pics.getSelectionEnd();
            mEditText_title_pics.removeTextChangedListener(mTextWatcher);
            while (calculateLength(s.toString()) > TITLE_MAX_COUNT) { // 当输入字符个数超过限制的大小时，进行截断操作
                s.delete(editStart - 1, editEnd);
                editStart--;
                editEnd--;
            }
            mEditText_title_pics.setSelection(editStart);
            mEditText_title_pics.addTextChangedListener(mTextWatcher);
            mTextView_countTitle_pics.setText(String.valueOf(TITLE_MAX_COUNT - calculateLength(mEditText_title_pics.getText().toString())));
        }

        public void beforeTextChanged(CharSequence s, int start, int count,

                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };


    private TextWatcher mSummaryTextWatcher = new TextWatcher() {
        private int editStart;
        private int editEnd;

        // Trims exactly as the title watcher does, against the 300 limit. It re-attaches itself
        // afterwards so later edits are still checked and counted.
        public void afterTextChanged(Editable s) {
            editStart = mEditText_summary_pics.getSelectionStart();
            editEnd = mEditText_summary_pics.getSelectionEnd();
            mEditText_summary_pics.removeTextChangedListener(mSummaryTextWatcher);
            while (calculateLength(s.toString()) > SUMMARY_MAX_COUNT) { // 当输入字符个数超过限制的大小时，进行截断操作
                s.delete(editStart - 1, editEnd);
                editStart--;
                editEnd--;
            }
            mEditText_summary_pics.setSelection(editStart);
            mEditText_summary_pics.addTextChangedListener(mSummaryTextWatcher);
            mTextView_countSummary_pics.setText(String.valueOf(SUMMARY_MAX_COUNT - calculateLength(mEditText_summary_pics.getText().toString())));
        }

        public void beforeTextChanged(CharSequence s, int start, int count,

                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }
    };

    /**
     * Handles the bound views. A tap on the cover image hides the keyboard before opening the
     * picker popup, and a tap on ll_touch_to_input brings up the keyboard for the summary field.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_add_cover_pics:
                InputMethodManagerUtil.hideInputMethod(getActivity(), img_add_cover_pics);
                showPhotoPopupWindow();
                break;
            case R.id.ll_touch_to_input:
                InputMethodManagerUtil.showKeybordOntouchOutside(getActivity(), mEditText_summary_pics);
            default:
                break;
        }
    }


    /**
     * A new popup is built on each tap and anchored at the bottom centre of the fragment root. Its
     * button clicks go to mOnclick.
     */
    private void showPhotoPopupWindow() {
        mPhotoPopupWindows = new PhotoPopupWindows(getActivity(), mOnclick);
        mPhotoPopupWindows.setButton(1, "拍摄", org.feezu.liuli.timeselector.R.color.less_blue, true, 0);
        mPhotoPopupWindows.setButton(2, "", org.feezu.liuli.timeselector.R.color.less_blue, false, 0);
        mPhotoPopupWindows.setButton(3, "从相册选取", org.feezu.liuli.timeselector.R.color.less_blue, true, 0);
        mPhotoPopupWindows.setButton(4, "取消", net.dravator.dangzeng.R.color.gray, true, 0);
        mPhotoPopupWindows.showAtLocation(ll_fragment_publish_pics, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * The request codes tie each picker to onActivityResult: 1 for the camera and 2 for the
     * gallery. The popup is dismissed after any click, including one that starts nothing.
     */
    private View.OnClickListener mOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_camera_pics:
                    // The camera writes its full-size photo into the cover file, so that file's
                    // folder must exist first.
                    File headFileDir = new File(Constants.COVER_PATH);
                    if (!headFileDir.exists()) {
                        headFileDir.mkdirs();
                    }
                    Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intent1.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(new File(Constants.PICS_COVER_PATH_NAME)));
                    startActivityForResult(intent1, 1);
                    break;
                case R.id.btn_photo_video:
                    Intent intent2 = new Intent(Intent.ACTION_PICK, null);
                    intent2.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intent2, 2);
                    break;

                default:
                    break;
            }
            mPhotoPopupWindows.dismiss();

        }

    };

    /**
     * Uploads the given local file on a new thread to the live-img/ folder of the xinhua-zbcb
     * bucket. The method always returns null, and the outcome arrives only through the callback,
     * which builds the create or update request from the inputs checkData captured.
     */
    private String sendPic2Oss(final String localSdImgPath) {
        new Thread() {
            public void run() {
                oss.sendPictureFile(new OssFileUpload.SendCallback() {

                    @Override
                    public void onPre() {
                        Log.i("PublishPicsFragment", "开始上传文件");
                    }

                    @Override
                    public void onSuccess(String result, String OssFilePath) {
                        Log.i("PublishPicsFragment", "PublishPicsFragment=" + OssFilePath);
                        // An edit sends the new OSS path as the cover. A new entry sends that path
                        // in an AddLocalBean together with the device IP.
                        if (isEditLocale) {
                            UpdateLocaleParam updateLocaleParam = new UpdateLocaleParam();
                            updateLocaleParam.setTopic(input_title);
                            updateLocaleParam.setRemark(input_remark);
                            updateLocaleParam.setId(myLocaleResult.getId());
                            updateLocaleParam.setCover(OssFilePath);
                            mLivePresenter.updateLive(updateLocaleParam);
                        } else {
                            AddLocalBean bean = new AddLocalBean(1, OssFilePath, input_title, input_remark, "android", IPUtil.getInstance(getActivity()).getIP());
                            mLivePresenter.createLive(bean);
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
                    public void onProgress(long headerSize, long bodySize) {
                        //headerSize 当前进度 bodySize 总进度 百分比=（headerSize*100）/bodySize
                        double progressvalue = (headerSize * 100.00) / bodySize;
                        Log.d("PublishPicsFragment", "onProgress: 当前进度:" + headerSize + "总进度:" + bodySize + "进度百分比" + progressvalue);
                        // The progress value is handed to handler instead of touching the dialog
                        // from this thread.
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
     * Runs the cover pipeline. Camera (1) and gallery (2) results both go to the crop screen, and
     * the crop result (3) becomes the cover. A cancelled camera or gallery result is ignored and
     * leaves any earlier cover in place.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera result carries no data, so the photo is read back from the path
                    // passed as EXTRA_OUTPUT.
                    File temp = new File(Constants.PICS_COVER_PATH_NAME);
                    cropPhoto(Uri.fromFile(temp));
                }

                break;
            case 2:
                if (resultCode == Activity.RESULT_OK) {
                    cropPhoto(data.getData());

                }
                break;
            // This case checks only that data is present, not resultCode. The cropped image comes
            // back inline because cropPhoto asks for return-data.
            case 3:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    cover = extras.getParcelable("data");
                    if (cover != null) {
                        // Saving overwrites the cover file with the cropped image, so the later
                        // upload sends the 320x180 crop and not the camera original.
                        setPicToView(cover);
                        img_add_cover_pics.setImageBitmap(cover);
                        hasChangeCover = true;
                    }
                }
                break;

            default:
                break;
        }
    }

    /**
     * Asks for a 16:9 crop scaled to 320x180. The result is returned in the data extra under
     * request code 3.
     */
    public void cropPhoto(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 16);
        intent.putExtra("aspectY", 9);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 180);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 3);
    }

    // 保存文件
    private void setPicToView(Bitmap mBitmap) {

        // Writes the bitmap as a quality-100 JPEG to the same path that sendPic2Oss later uploads.
        // If external storage is not mounted it returns without writing, and write errors are only
        // printed.
        String sdStatus = Environment.getExternalStorageState();

        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { // 检测sd是否可用

            return;

        }

        FileOutputStream b = null;

        File file = new File(Constants.COVER_PATH);

        file.mkdirs();// 创建文件夹

        try {

            b = new FileOutputStream(Constants.PICS_COVER_PATH_NAME);

            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件

        } catch (FileNotFoundException e) {

            e.printStackTrace();

        } finally {

            // Flushing and closing in finally releases the file even when compress fails.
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
     * The checks run in order and only the first failure is toasted: a cover, needed only for a
     * new entry, then the title, then the summary. Because the inputs are trimmed, whitespace-only
     * text counts as empty.
     */
    private boolean checkData() {
        boolean flag = false;
        input_title = mEditText_title_pics.getText().toString().trim();
        input_remark = mEditText_summary_pics.getText().toString().trim();
        if (!hasChangeCover && !isEditLocale) {
            ToastUtils.showShort(getActivity(), "请先添加封面!");
        } else if (TextUtil.isEmpty(input_title)) {
            ToastUtils.showShort(getActivity(), "请输入标题!");
        } else if (TextUtil.isEmpty(input_remark)) {
            ToastUtils.showShort(getActivity(), "请输入摘要内容!");
        } else {
            flag = true;
        }
        return flag;
    }

    @Override
    public void showErrorTips(String errorMessage) {


    }

    /**
     * Dismisses the dialog, shows the server's message, broadcasts action.mylocale.refreshList and
     * finishes the activity, whatever ret reports.
     */
    @Override
    public void handleUpdateLiveResult(BaseResponse ret) {
        Log.d("PublishPics", "handleUpdateLiveResult: " + ret);
        progressDialog.dismiss();
        ToastUtils.showShort(getActivity(), ret.getErrMsg());
        Intent sendBRintent = new Intent();
        sendBRintent.setAction("action.mylocale.refreshList");
        getActivity().sendBroadcast(sendBRintent);
        getActivity().finish();
    }

    @Override
    public void handleCreateLiveResult(BaseResponse ret) {
        Log.d("PublishPics", "handleCreateLiveResult: " + ret);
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

    @Override
    public void setPresenter(LiveWrapper.Presenter presenter) {

    }

    /**
     * Relies on the host activity being a BaseActivity, which is sent to the login screen.
     */
    @Override
    public void handleTokenInvalidate() {
        ((BaseActivity) getActivity()).toLoginActivity();
    }
}
