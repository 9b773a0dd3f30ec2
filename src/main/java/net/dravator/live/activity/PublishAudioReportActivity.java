/*
 * Records a short AAC voice clip while a button is held, lets the user replay it, then uploads it
 * through PublishReportPresenter as a new or updated report. PressToSpeakListen starts
 * MediaRecorder, timeRunable counts whole seconds into duration and stops at 60, and
 * updateMicStatus polls the volume to choose animation frames. Publishing runs ossUpload, then
 * handleOssUploadResult, then addReport or updateReport, then the matching result handler;
 * isUpdateReport, set by whichever title button was tapped, picks the branch. A "publishAudio"
 * bundle holding a MyReportResult switches the screen to edit mode with the existing audio
 * preloaded.
 */
package net.dravator.live.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

import mobile.xinhuamm.common.config.Constants;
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
import net.dravator.live.view.AudioPlayView;
import net.dravator.temp.file.SharedPreferencesDao;

public class PublishAudioReportActivity extends BaseActivity implements
    PublishReportWrapper.ViewModel {
  private String TAG = "PublishAudioReportActivity";

  @ViewInject(id = R.id.rl_recording_container)
  private RelativeLayout rlRecordingContainer;
  @ViewInject(id = R.id.tv_recording_hint)
  private TextView tvRecordingHint;
  @ViewInject(id = R.id.iv_animate)
  private ImageView ivAnimate;
  @ViewInject(id = R.id.ibtn_record)
  private ImageButton ibtnRecord;
  @ViewInject(id = R.id.audio_play_view)
  private AudioPlayView audioPlayView;

  /**
   * Non-null only from a successful prepare until stopRecoder or a failed prepare; updateMicStatus
   * keeps polling only while it is non-null.
   */
  private MediaRecorder recorder = null;
  private File soundFile;// 录音文件

  /**
   * Set by sliding the finger above the button during a press; stopRecoder then deletes the clip
   * instead of keeping it.
   */
  private boolean isCancel = false;
  /**
   * True only after a clip longer than one second ended without cancel; both title buttons require
   * it, so edit mode needs a fresh recording before updating.
   */
  private boolean isComplete = false;
  /**
   * Whole seconds counted by timeRunable, reset on each press, preloaded from the report in edit
   * mode, and sent with both add and update parameters.
   */
  private long duration = 0;// 持续时间
  /**
   * Path of the latest recording; it is the file passed to ossUpload.
   */
  private String filePath;// 录音文件在sdcard的路径
  private Handler timeHandler = new Handler();
  private PublishReportPresenter presenter;// 发布的presenter
  /**
   * Intent extra defaulting to 0, replaced by the report's own live id in edit mode.
   */
  private long liveId;
  private String CompanyId;// 公司ID
  private ProgressDialog progressDialog;
  private AddReportParam addReportParam;// 添加报道参数
  private Drawable[] animRecordImages;// 动画
  /**
   * Read in handleOssUploadResult to choose between updateReport and addReport.
   */
  private boolean isUpdateReport;// 是否为更新报道
  /**
   * Set only in edit mode; an update is sent with this id.
   */
  private long reportid;// 需传递给服务器的reportID

  /**
   * Hands upload progress to the thread that created the activity, so the dialog is only touched
   * there; only what == 1 is handled.
   */
  private Handler handler = new Handler() {
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg.what == 1) {// 上传进度
        // The cast truncates, so a progress of 42.9 shows as 42.
        double progress = (Double) msg.obj;
        int currentProgress = (int) progress;
        progressDialog.setProgress(currentProgress);
        Log.d("PublishReportAct", "currentProgress: " + currentProgress);
      }
    }
  };

  /**
   * A single dialog is reused across uploads; it cannot be cancelled, so it stays until a result
   * handler dismisses it.
   */
  private void showLoadProgressDialog() {
    if (progressDialog == null) {
      progressDialog = new ProgressDialog(this);
    }
    progressDialog.setMessage("上传中请等待...");
    progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    progressDialog.setCancelable(false);
    progressDialog.show();
  }
  private String mAudioUrl;
  private boolean isAudioFromNet;//来自于我的报道，在线播放

  @Override public int getLayoutResID() {
    return R.layout.activity_publish_audio_report;
  }

  @Override public void onActivityCreatedCallBack() {
    // The directory must exist before a press builds a file path inside it.
    File fileDir = new File(Constants.AUDIO_PATH);
    if (!fileDir.exists()) {
      fileDir.mkdirs();
    }
    initView();
    initData();
    // Must be assigned before hasPermission runs, since that method loops over this array.
    permissions = new String[] {
            "android.permission.RECORD_AUDIO"
    };
    if (!hasPermission(this)) {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        requestPermissions(permissions, 1);
      }
    }
    // Runs after initView, so the edit-mode title and "update" action are set after the publish
    // ones.
    EditAudioFromMyReport();
  }

  /**
   * 编辑音频报道，初始化数据
   */
  private void EditAudioFromMyReport(){
    Intent intent = getIntent();
    if (intent!=null){
      liveId = intent.getLongExtra("liveId", 0);
      CompanyId = intent.getStringExtra("CompanyId");
      Bundle publishAudio = intent.getBundleExtra("publishAudio");
      if (publishAudio!=null){
        getTitleActionBar().setTitleBar("编辑音频报道");
        getTitleActionBar().setTvRight("更新", new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (isComplete) {
              showLoadProgressDialog();
              isUpdateReport = true;
              // Setting isUpdateReport before the upload makes handleOssUploadResult take the
              // update branch.
              presenter.ossUpload(LiveType.Audio, filePath);
            } else {
              ToastUtils.showShort(PublishAudioReportActivity.this, "请录音");
            }
          }
        });
        MyReportResult myReportResult = (MyReportResult) publishAudio.getSerializable("MyReportResult");
        if (myReportResult!=null){
          liveId = myReportResult.getLiveid();
          duration = myReportResult.getDuration();
          mAudioUrl=myReportResult.getAudio();
          isAudioFromNet =true;
          reportid = myReportResult.getReportid();
          Log.d("PublishAudioRep", "onActivityCreatedCallBack: "+myReportResult.getAudio());
          // The preloaded clip plays from the report's audio URL; duration is shown as a string of
          // seconds.
          audioPlayView.setAudioUrl(mAudioUrl);
          audioPlayView.setDuration(duration+"");
          audioPlayView.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  @Override protected void onResume() {
    super.onResume();
    // initData runs on creation and again on every resume, so the presenter, its progress
    // listener, frames and click listeners are rebuilt each time.
    initData();
  }

  private void initData() {
    presenter = new PublishReportPresenter(this, this);
    presenter.setOnOssUploadProgressListener(new PublishReportPresenter.OnOssUploadProgressListener() {
      @Override public void onUploadProgress(double currentProgress) {
        // what = 1 matches the only case the progress handler checks.
        Message msg = handler.obtainMessage();// 得到消息
        msg.obj = currentProgress;
        msg.what = 1;
        handler.sendMessage(msg);
      }
    });
    // Seven frames give indexes 0 to 6; mHandler clamps the volume level to 6 so it stays in
    // range.
    animRecordImages = new Drawable[] {
        getResources().getDrawable(R.mipmap.animate_01),
        getResources().getDrawable(R.mipmap.animate_02),
        getResources().getDrawable(R.mipmap.animate_03),
        getResources().getDrawable(R.mipmap.animate_04),
        getResources().getDrawable(R.mipmap.animate_05),
        getResources().getDrawable(R.mipmap.animate_06),
        getResources().getDrawable(R.mipmap.animate_07)
    };
    ibtnRecord.setOnTouchListener(new PressToSpeakListen());
    audioPlayView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        audioPlayView.mediaPlayerStart();
      }
    });
  }

  private void initView() {
    //发布状态的标题栏
    getTitleActionBar().setTvRight("发布", new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Same guard as the update button, but isUpdateReport false sends the result to addReport.
        if (isComplete) {
          showLoadProgressDialog();
          isUpdateReport = false;
          presenter.ossUpload(LiveType.Audio, filePath);
        } else {
          ToastUtils.showShort(PublishAudioReportActivity.this, "请录音");
        }
      }
    }).setImgLeft(mobile.xinhuamm.ui.R.mipmap.arrow_back, new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The back arrow and the hardware back key both go through the same exit confirmation.
        showSecondRemind();
      }
    }).setTitleBar("发布报道");
  }

  private String[] permissions;

  /**
   * 检测是否有录音权限
   */
  private boolean hasPermission(Context mContext) {
    // Starts true, so below Android M the check always passes without asking the system.
    boolean result = true;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      for (int i = 0; i < permissions.length; i++) {
        if (ContextCompat.checkSelfPermission(mContext, permissions[i])
            != PackageManager.PERMISSION_GRANTED) {
          result = false;
          break;
        }
      }
    }
    return result;
  }

  /**
   * 停止录音
   */
  private void stopRecoder() {
    // MediaRecorder.stop throws a RuntimeException when no audio was captured; catching it lets
    // release still run.
    if (soundFile != null && soundFile.exists() && recorder != null) {
      try {
        recorder.stop();
      } catch (RuntimeException e) {
        e.printStackTrace();
      }
      recorder.release();
      recorder = null;
    }
    // Stops the second counter whether ACTION_UP or the 60-second limit ended the recording.
    timeHandler.removeCallbacks(timeRunable);
    ibtnRecord.setImageResource(R.mipmap.record_icon);
    rlRecordingContainer.setVisibility(View.INVISIBLE);
    if (isCancel) {
      isComplete = false;
      if (soundFile != null)
        soundFile.delete();
    } else {
      // duration only grows on one-second ticks: a press lifted at 1.5 s has duration 1 and is
      // rejected, so at least two ticks are needed.
      if (duration <= 1) {
        isComplete = false;
        ToastUtils.showShort(this, "录音时间过短");
        soundFile.delete();
      } else {
        isComplete = true;
        audioPlayView.setVisibility(View.VISIBLE);
        audioPlayView.setDuration("" + duration);
        // The local file replaces any network clip as the playback source.
        audioPlayView.setAudioUrl(filePath);
      }
    }
  }

  /**
   * 监听按压时长
   */
  private Runnable timeRunable = new Runnable() {
    @Override public void run() {
      duration++;
      // The 60th tick stops recording here; the later finger lift calls stopRecoder again, which
      // with recorder already null only resets the UI and marks the same file complete again.
      if (duration >= 60) {
        ToastUtils.showShort(PublishAudioReportActivity.this, "最多60s");
        stopRecoder();
      } else {
        // Re-posts itself each second until the limit is reached or stopRecoder removes it.
        timeHandler.postDelayed(timeRunable, 1000);
      }
    }
  };

  /**
   * 监听按压动作
   */
  class PressToSpeakListen implements View.OnTouchListener {
    /**
     * Handled actions return true; other actions return false so the button's own touch handling
     * runs.
     */
    @Override public boolean onTouch(View view, MotionEvent event) {
      switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
          // Permission is checked on every press, and a new request is made if it is missing.
          if (!hasPermission(PublishAudioReportActivity.this)) {
            ToastUtils.showShort(PublishAudioReportActivity.this, "请开启录音权限");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
              requestPermissions(permissions, 1);
            }
            return false;
          }
          // Per-recording state is reset before the counter starts.
          isAudioFromNet =false;
          isCancel = false;
          duration = 0;
          timeHandler.postDelayed(timeRunable, 1000);
          audioPlayView.setVisibility(View.GONE);
          ibtnRecord.setImageResource(R.mipmap.stop_record_icon);
          if (!isExitsSdcard()) {
            ToastUtils.showShort(PublishAudioReportActivity.this, "未检测到SD卡");
            return false;
          }
          // Releases any recorder still active from an earlier press before creating a new one.
          if (recorder != null) {
            recorder.stop();
            recorder.release();
            recorder = null;
          }
          // A millisecond timestamp names each clip, so every press writes a new file under the
          // audio directory.
          filePath = Constants.AUDIO_PATH + "/" + System.currentTimeMillis() + ".aac";
          soundFile = new File(filePath);
          recorder = new MediaRecorder();
          // MediaRecorder requires this order: source, output format, encoder, then output file,
          // all before prepare.
          recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
          recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
          recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
          recorder.setOutputFile(soundFile.getAbsolutePath());
          // A failed prepare releases the recorder and ends the press without starting.
          try {
            recorder.prepare();
          } catch (Exception e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            timeHandler.removeCallbacks(timeRunable);
            ibtnRecord.setImageResource(R.mipmap.record_icon);
            return false;
          }
          recorder.start();
          // Starts the volume polling loop that lasts while the recorder is non-null.
          updateMicStatus();
          rlRecordingContainer.setVisibility(View.VISIBLE);
          tvRecordingHint.setText("手指上滑，取消发送");
          break;
        case MotionEvent.ACTION_UP:
          stopRecoder();
          break;
        case MotionEvent.ACTION_MOVE:
          // A negative y means the finger is above the button's top edge; isCancel is not cleared
          // when the finger returns, and only the hint text changes back.
          if (event.getY() < 0) {
            tvRecordingHint.setText("松开手指，取消发送");
            isCancel = true;
          } else {
            tvRecordingHint.setText("手指上滑，取消发送");
          }
          break;
        default:
          return false;
      }
      return true;
    }
  }

  /**
   * 定时刷新录音音量
   */
  private Runnable mUpdateMicStatusTimer = new Runnable() {
    public void run() {
      updateMicStatus();
    }
  };

  /**
   * 根据录音音量更新动画
   */
  private void updateMicStatus() {
    // Each call reschedules itself on mHandler after 32 ms, so polling ends once recorder becomes
    // null.
    if (recorder != null) {
      int BASE = 1;
      int SPACE = 32;// 间隔取样时间
      // With BASE 1, ratio is the peak amplitude since the last call; the maximum 32767 gives
      // 20·log10 ≈ 90 dB, level 9, clamped to frame 6, while 100 gives 40 dB and frame 4.
      int ratio = recorder.getMaxAmplitude() / BASE;
      int db = 0;
      if (ratio > 1)
        db = (int) (20 * Math.log10(ratio));
      System.out.println("分贝值：" + db + "     " + (Math.log10(ratio)));
      mHandler.postDelayed(mUpdateMicStatusTimer, SPACE);
      // The message's what field carries the frame index; the empty message and the polling
      // runnable share mHandler.
      mHandler.sendEmptyMessage(db / 10);
    }
  }

  /**
   * 更新界面动画
   */
  private final Handler mHandler = new Handler() {

    @Override public void handleMessage(Message msg) {
      int voiceValue = msg.what;
      // db is never negative because ratios of 1 or less leave it at 0, so only the upper bound
      // needs clamping.
      if (voiceValue > 6) {
        voiceValue = 6;
      }
      ivAnimate.setImageDrawable(animRecordImages[voiceValue]);
    }
  };

  /**
   * 判断sdcard存在
   */
  public boolean isExitsSdcard() {
    // Only a fully mounted external storage state counts as present.
    return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
  }

  @Override public void setPresenter(PublishReportWrapper.Presenter presenter) {

  }

  @Override public void handleSubmitResult(BaseResponse ret) {
    if (ret != null) {
      if (ret.isSucc()) {
        ToastUtils.showShort(this, "发布成功");
        finishactivity(this);
      } else {
        ToastUtils.showShort(this, ret.getErrMsg());
      }
    } else {
      ToastUtils.showShort(this, "发布失败");
    }
    // The dialog is dismissed on success, failure or null response alike.
    progressDialog.dismiss();
  }

  @Override public void handleUpdateReportResult(BaseResponse ret) {
    if (ret != null) {
      if (ret.isSucc()) {
        ToastUtils.showShort(this, "发布成功");
        finishactivity(this);
      } else {
        ToastUtils.showShort(this, ret.getErrMsg());
      }
    } else {
      ToastUtils.showShort(this, "发布失败");
    }
    Intent sendBRintent = new Intent();
    sendBRintent.setAction("action.myreport.refreshList");
    // The refresh broadcast is sent whatever the result, so the my-report list reloads either way.
    sendBroadcast(sendBRintent);
    progressDialog.dismiss();
  }

  @Override public void handleOssUploadResult(String ossFilePath) {
    // A null path means the upload failed; only the dialog is dismissed and no message is shown
    // here.
    if (ossFilePath != null) {
      if (isUpdateReport) {
        UpdateReportParam updateReportParam = new UpdateReportParam();// 更新报道参数
        // An update sends only the report id, new audio path and duration.
        updateReportParam.setReportId(reportid);
        updateReportParam.setAudio(ossFilePath);
        updateReportParam.setDuration(duration);
        presenter.updateReport(updateReportParam);
      } else {
        addReportParam = new AddReportParam();
        addReportParam.setIp(IPUtil.getInstance(this).getIP());
        addReportParam.setLiveId(liveId);
        addReportParam.setAudio(ossFilePath);
        addReportParam.setType(LiveType.Audio.getValue());
        addReportParam.setDuration(duration);
        // The user id is read from SharedPreferencesDao, and the user type is fixed to "app".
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

  @Override public void showErrorTips(String errorMessage) {

  }

  /**
   * token失效，需要重新登录
   */
  @Override public void handleTokenInvalidate() {
    // An expired token sends the user to the login screen through BaseActivity.
    toLoginActivity();
  }

  @Override protected void onPause() {
    super.onPause();
    if (audioPlayView != null) {
      // Stops any playback when the screen leaves the foreground.
      audioPlayView.mediaPlayerStop();
    }
  }

  @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      showSecondRemind();
      // The back key is always consumed here; leaving happens only through the dialog's confirm
      // button.
      return true;
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  /**
   * 点击回退键时，提醒用户是否退出
   */
  private void showSecondRemind() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle("提示");
    builder.setMessage("确认退出吗?");
    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        // Confirm finishes the activity; any unpublished recording stays on disk.
        finishactivity(PublishAudioReportActivity.this);
        dialog.dismiss();
      }
    });
    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
      }
    });
    builder.create().show();
  }
}
