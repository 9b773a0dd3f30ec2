/*
 * Lets the user publish a new video report for a live, or edit an existing one when the intent
 * carries a "publishVideo" bundle. The title-bar button checks that the text is filled in and a
 * video is present. It then uploads the video through the presenter, which reports progress
 * through the handler to a horizontal progress dialog. handleOssUploadResult turns the uploaded
 * path into an add or update request, depending on isUpdateReport. The result handlers show a
 * toast, close the screen on success and dismiss the dialog. Videos are picked through
 * VideoChooserActivity and previewed in PlayMyReportVideoActivity, and a result code of 200 from
 * the preview clears the chosen video.
 */
package net.dravator.live.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.drawee.view.SimpleDraweeView;

import mobile.xinhuamm.common.config.Constants;
import mobile.xinhuamm.common.util.BitmapUtils;
import mobile.xinhuamm.common.util.ToastUtils;
import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.LiveType;
import mobile.xinhuamm.model.myreport.MyReportResult;
import mobile.xinhuamm.model.report.AddReportParam;
import mobile.xinhuamm.model.report.UpdateReportParam;
import mobile.xinhuamm.presenter.report.PublishReportPresenter;
import mobile.xinhuamm.presenter.report.PublishReportWrapper;
import mobile.xinhuamm.uibase.ioc.ViewInject;

import net.dravator.aizhoukou.activity.R;
import net.dravator.live.utils.IPUtil;
import net.dravator.live.utils.InputMethodManagerUtil;
import net.dravator.temp.file.SharedPreferencesDao;

import org.feezu.liuli.timeselector.Utils.TextUtil;

/**
 * 视频报道
 */
public class PublishVideoReportActivity extends BaseActivity implements PublishReportWrapper.ViewModel {

    /**
     * Request codes that onActivityResult uses to tell the video chooser's result apart from the
     * player's result.
     */
    private static final int REQUEST_CODE_VIDEO_CHOOSER = 1;
    private static final int REQUEST_CODE_PLAY_VIDEO = 2;

    @ViewInject(id = R.id.ll_touch_input_video)
    private LinearLayout ll_touch_inputVideo;
    @ViewInject(id = R.id.et_content)
    private EditText etContent;
    @ViewInject(id = R.id.tv_length)
    private TextView tvLength;
    @ViewInject(id = R.id.iv_video_cover)
    private SimpleDraweeView ivVideo;
    @ViewInject(id = R.id.imbtn_play_video)
    private ImageButton ibtn_play_video;

    /**
     * Created first in onActivityCreatedCallBack, because the upload listener and every button
     * handler call it.
     */
    private PublishReportPresenter presenter;
    private VideoView Player;

    private long liveId;
    /**
     * Filled only in edit mode, from the report passed in, and sent as the report id when an
     * edited report uploads a new video.
     */
    private long reportid;
    /**
     * Local path returned by the video chooser. It is null until a video is picked and set back to
     * null when the player returns result 200.
     */
    private String videoPath;
    /**
     * Created once on first use and reused. The progress handler and all three result callbacks
     * act on it, so it must exist before any upload result arrives.
     */
    private ProgressDialog progressDialog;
    /**
     * Set just before a request starts: false for the publish button, true for the update button.
     * handleOssUploadResult reads it to choose between building an add request and an update
     * request.
     */
    private boolean isUpdateReport;
    private String CompanyId;
    /**
     * Set to true when the cover is tapped to pick a video. In edit mode it decides whether the
     * new file is uploaded or the report's existing video path is reused.
     */
    private boolean isChooseNewVideo = false;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_publish_video_report;
    }

    @Override
    public void onActivityCreatedCallBack() {
        presenter = new PublishReportPresenter(this, this);
        // Each upload progress value is wrapped in a message with what=1 and sent to the handler.
        // The handler sets the dialog's progress on the thread that created it, not on the thread
        // that runs the callback.
        presenter.setOnOssUploadProgressListener(new PublishReportPresenter.OnOssUploadProgressListener() {
            @Override
            public void onUploadProgress(double currentProgress) {
                double progressvalue=currentProgress;
                Message message=handler.obtainMessage();
                message.obj=progressvalue;
                message.what=1;
                handler.sendMessage(message);
            }
        });
        // initView runs before editMyReport, so edit mode can replace the default publish button
        // and title with update versions.
        initView();
        initData();
        editMyReport();
    }

    private void initView() {
        getTitleActionBar().setImgLeft(mobile.xinhuamm.ui.R.mipmap.arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSecondRemind();
            }
        }).setTvRight("发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing needs non-empty content and a chosen local video. If either is
                // missing, a toast is shown and nothing is uploaded.
                if (TextUtil.isEmpty(etContent.getText().toString())) {
                    ToastUtils.showShort(PublishVideoReportActivity.this,"请输入报道内容");
                    return;
                }
                if (TextUtil.isEmpty(videoPath)) {
                    ToastUtils.showShort(PublishVideoReportActivity.this,"请选择视频");
                    return;
                }
                // Marks this as a new report, so the upload result is sent as an AddReportParam.
                isUpdateReport = false;
                presenter.ossUpload(LiveType.Video, videoPath);
                showLoadProgressDialog();
            }
        }).setTitleBar("发布报道");
        ll_touch_inputVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManagerUtil.showKeybordOntouchOutside(PublishVideoReportActivity.this,etContent);
            }
        });
    }

    private void showLoadProgressDialog() {
        // Builds the dialog lazily. It is non-cancelable, so the user cannot dismiss it while an
        // upload or request is running, and the horizontal style shows the bar that the handler
        // fills.
        if(progressDialog==null){
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage("上传中请等待...");
        progressDialog.setProgressStyle( ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }



    private  MyReportResult myReportResult;
    /**
     * Reads liveId (0 when the extra is missing) and CompanyId from the intent. Edit mode is
     * turned on only when the "publishVideo" bundle is present.
     */
    private void editMyReport() {
        Intent intent = getIntent();
        if (intent!=null){
            liveId = intent.getLongExtra("liveId",0);
            CompanyId = intent.getStringExtra("CompanyId");
            Bundle bundle = intent.getBundleExtra("publishVideo");
            if (bundle!=null){
                myReportResult = (MyReportResult) bundle.getSerializable("MyReportResult");
                getTitleActionBar().setTitleBar("编辑视频报道");
                getTitleActionBar().setTvRight("更新", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtil.isEmpty(etContent.getText().toString())){
                            ToastUtils.showShort(PublishVideoReportActivity.this,"请输入报道内容");
                            return ;
                        }
                        // When editing, the existing server video counts as present while the play
                        // button is visible, even though videoPath is null. The check fails only
                        // after result 200 has hidden the button.
                        if (TextUtil.isEmpty(videoPath) && ibtn_play_video.getVisibility()==View.GONE){
                            ToastUtils.showShort(PublishVideoReportActivity.this,"请选择视频");
                            return ;
                        }
                        isUpdateReport = true;
                        // A newly chosen video is uploaded first, and the update is then built in
                        // handleOssUploadResult with the new path. Otherwise the update is sent at
                        // once with the report's existing video path.
                        if (isChooseNewVideo){
                            presenter.ossUpload(LiveType.Video,videoPath);
                        } else {
                            if (myReportResult!=null){
                                UpdateReportParam updateReportParam = new UpdateReportParam();
                                updateReportParam.setReportId(myReportResult.getReportid());
                                updateReportParam.setContent(etContent.getText().toString());
                                updateReportParam.setVideo(myReportResult.getVideo());
                                presenter.updateReport(updateReportParam);
                            }
                        }
                        showLoadProgressDialog();
                    }
                });

                if (myReportResult!=null){
                    reportid = myReportResult.getReportid();
                    etContent.setText(myReportResult.getContent());
                    if (!TextUtils.isEmpty(myReportResult.getContent())) {
                        etContent.setSelection(myReportResult.getContent().length());
                    }
                    // The counter shows the current length over 300. For example, 12 characters of
                    // content show as "12/300".
                    tvLength.setText(etContent.getText().toString().length()+"/300");
                    Log.d("PublishVideoRep", "onActivityCreatedCallBack: "+myReportResult.getCover());
                    // The cover URL is the domain returned by Constants.getOssDomain for
                    // "xinhua-zbcb" followed by the stored cover path.
                    ivVideo.setImageURI(Uri.parse(Constants.getOssDomain("xinhua-zbcb")+myReportResult.getCover()));
                }
                // In edit mode the play button is always shown. Because of this, later initData
                // calls make the cover non-clickable, which stops a new video being picked until
                // the player returns 200.
                ibtn_play_video.setVisibility(View.VISIBLE);
                ibtn_play_video.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Plays the remote video with isInLocale set to false, using a URL built
                        // the same way as the cover's.
                        Intent playIntent = new Intent(PublishVideoReportActivity.this,PlayMyReportVideoActivity.class);
                        playIntent.putExtra("isInLocale",false);
                        playIntent.putExtra("videoName",myReportResult.getContent());
                        playIntent.putExtra("videoUri",Constants.getOssDomain("xinhua-zbcb")+myReportResult.getVideo());
                        startActivityForResult(playIntent,REQUEST_CODE_PLAY_VIDEO);
                    }
                });

            }

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // initData runs again here, so the cover's clickability follows the play-button visibility
        // set by editMyReport or onActivityResult.
        initData();
    }

    private void initData() {
        // The cover opens the chooser only while no video is shown, which is when the play button
        // is hidden.
        if (ibtn_play_video.getVisibility()==View.VISIBLE){
            ivVideo.setClickable(false);
        } else {
            ivVideo.setClickable(true);
        }

        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tvLength.setText(etContent.getText().toString().length()+"/300");
            }
        });
        // The chooser listener is attached only while the cover is clickable. After result 200 it
        // is attached again on the next onResume.
        if (ivVideo.isClickable()){
            ivVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isChooseNewVideo = true;
                    launcherActivityForResult(PublishVideoReportActivity.this, VideoChooserActivity.class,null,REQUEST_CODE_VIDEO_CHOOSER);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The switch is on resultCode first. RESULT_OK is then matched by request code, while 200
        // is handled whatever the request code was.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case REQUEST_CODE_VIDEO_CHOOSER:
                        if (data!=null){
                            videoPath = data.getStringExtra("videoPath");
                            // Builds a 320x180 micro-kind thumbnail from the chosen local file and
                            // shows it as the cover.
                            Bitmap bitmap = BitmapUtils.getVideoThumbnail(videoPath, 320, 180, MediaStore.Video.Thumbnails.MICRO_KIND);//获得视频的封面图
                            Log.d("PublishVideoRep", "onActivityResult: "+videoPath);
                            ivVideo.setImageBitmap(bitmap);
                            ibtn_play_video.setVisibility(View.VISIBLE);
                            // Replaces any earlier play listener with one that plays the local
                            // file instead of a remote URL.
                            ibtn_play_video.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent playIntent = new Intent(PublishVideoReportActivity.this,PlayMyReportVideoActivity.class);
                                    playIntent.putExtra("videoName","");
                                    playIntent.putExtra("videoUri",videoPath);
                                    startActivityForResult(playIntent,REQUEST_CODE_PLAY_VIDEO);
                                }
                            });
                        }
                        break;
                }
                break;

            // Result 200 clears the chosen video from the view: cover back to the add icon, play
            // button hidden, cover clickable again; the video is no longer chosen.
            case 200:
                videoPath = null;
                isChooseNewVideo = false;
                ivVideo.setImageResource(R.mipmap.add);
                ibtn_play_video.setVisibility(View.GONE);
                ivVideo.setClickable(true);
                break;
            default:
                break;
        }
    }
    @Override
    public void handleSubmitResult(BaseResponse ret) {

        // On success the user gets a toast and the screen closes. On failure the server's message
        // is shown, and a null response gives a generic failure toast. The dialog is dismissed in
        // every case.
        if (ret != null) {
            if (ret.isSucc()) {
                ToastUtils.showShort(this,"发布成功");
                finishactivity(this);
            } else {
                ToastUtils.showShort(this,ret.getErrMsg());
            }
        } else {
            ToastUtils.showShort(this,"发布失败");
        }
        progressDialog.dismiss();
    }

    @Override
    public void handleOssUploadResult(String ossFilePath) {
        // A null path means the upload failed. The dialog is dismissed and no request is sent, so
        // the form stays as it was for another try.
        if (ossFilePath != null) {
            if (isUpdateReport) {
                UpdateReportParam updateReportParam = new UpdateReportParam();
                updateReportParam.setReportId(reportid);
                updateReportParam.setContent(etContent.getText().toString());
                updateReportParam.setVideo(ossFilePath);
                presenter.updateReport(updateReportParam);
            } else {
                AddReportParam addReportParam = new AddReportParam();
                // Sets IP, live id, video type value, user id from shared preferences, user type
                // "app" and the company id from the intent.
                addReportParam.setIp(IPUtil.getInstance(this).getIP());
                addReportParam.setLiveId(liveId);
                addReportParam.setVideo(ossFilePath);
                addReportParam.setType(LiveType.Video.getValue());
                addReportParam.setContent(etContent.getText().toString());
                int userId = SharedPreferencesDao.getUserId(this);
                addReportParam.setUserId(userId);
                addReportParam.setUserType("app");
                addReportParam.setCompanyId(CompanyId);
                presenter.addReport(addReportParam);
            }
        } else {
            progressDialog.dismiss();
        }
    }

    @Override
    public void handleUpdateReportResult(BaseResponse ret) {
        if (ret != null) {
            if (ret.isSucc()) {
                finishactivity(this);
                ToastUtils.showShort(this,ret.getErrMsg());
            } else {
                ToastUtils.showShort(this,ret.getErrMsg());
            }
        } else {
            ToastUtils.showShort(this,"发布失败");
        }
        // The refresh broadcast is sent after every update result, successful or not, so any
        // receiver of "action.myreport.refreshList" reloads.
        Intent intent = new Intent();
        intent.setAction("action.myreport.refreshList");
        sendBroadcast(intent);
        progressDialog.dismiss();    }

    @Override
    public void setPresenter(mobile.xinhuamm.presenter.report.PublishReportWrapper.Presenter presenter) {

    }

    @Override
    public void showErrorTips(String errorMessage) {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The back key is consumed, returning true, so leaving the screen always goes through
            // the confirmation dialog.
            case KeyEvent.KEYCODE_BACK:

                showSecondRemind();


                return true;

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示二次提醒
     */
    private void showSecondRemind() {
        new AlertDialog.Builder(this)

                .setTitle("提示")
                .setMessage("确认退出吗?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finishactivity(PublishVideoReportActivity.this);
                        dialog.dismiss();

                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        }).create().show();
    }

    /**
     * Handles only messages with what == 1. The double progress is cut down to an int, so 42.7
     * becomes 42, before it is set on the dialog.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                double progress= (double) msg.obj;
                int progress1= (int) progress;
                progressDialog.setProgress(progress1);
                Log.d("PublishReportAct", "currentProgress: "+progress1);
            }
        }
    };
  @Override
   public void handleTokenInvalidate() {
        toLoginActivity();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground, including when the chooser
        // or player opens.
        InputMethodManagerUtil.hideInputMethod(PublishVideoReportActivity.this,etContent);
    }
}
