/*
 * Records one MP4 clip from the default camera and hands its path back to the calling screen.
 * onActivityCreatedCallBack reads the orientation setting and target folder and registers for
 * surface events. surfaceCreated opens the camera and starts the preview, and the record button
 * then toggles between startRecording and stopRecording. The fields camera, recorder, isRecording
 * and videoFile are shared by these methods, and the camera must be open before recording can
 * start. The camera is unlocked while the recorder owns it and locked again in releaseRecorder,
 * before releaseCamera frees it when the surface goes away.
 */
package net.dravator.live.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import mobile.xinhuamm.common.util.SharedPreferencesUtils;
import mobile.xinhuamm.common.util.ToastUtils;
import mobile.xinhuamm.uibase.ioc.ViewInject;

import net.dravator.aizhoukou.activity.R;
import net.dravator.live.utils.SPConstants;

/**
 * Records one video with the camera into the folder "FilePath", held the way the capture setting
 * says (landscape unless the user chose portrait). The record button starts and stops; once
 * stopped, the screen returns RESULT_OK with the file under "fileName". Leaving while recording
 * throws the unfinished file away.
 */
public class TakeVcrActivity extends BaseActivity implements SurfaceHolder.Callback {
    private static final String TAG = "TakeVcrActivity";

    @ViewInject(id = R.id.sv_vcr_preview)
    private SurfaceView svPreview;
    @ViewInject(id = R.id.tv_vcr_time)
    private TextView tvTime;
    @ViewInject(id = R.id.ibtn_vcr_record)
    private ImageButton ibtnRecord;

    /**
     * Read once at creation. It picks the window orientation and also the 0 or 90 degrees given to
     * both the preview and the recorder's orientation hint.
     */
    private boolean isLandscape;
    private File fileDir;
    /**
     * Replaced at each start. Depending on how the recording ends, it is either returned to the
     * caller or deleted.
     */
    private File videoFile;
    /**
     * Non-null only between a successful surfaceCreated and releaseCamera; startRecording refuses
     * to run while it is null.
     */
    private Camera camera;
    /**
     * Non-null only from startRecording until releaseRecorder.
     */
    private MediaRecorder recorder;
    /**
     * Set only after prepare and start both succeed. It decides what the button does and whether
     * surfaceDestroyed or the back key must throw the clip away.
     */
    private boolean isRecording;
    /**
     * Uses elapsedRealtime, so changing the wall clock during a recording does not disturb the
     * counter.
     */
    private long recordStart;
    private final Handler timeHandler = new Handler();
    private final Runnable timeUpdater = new Runnable() {
        @Override
        public void run() {
            // Whole seconds since start, shown as minutes and seconds: 125000 ms elapsed gives 125
            // s, which prints as 02:05.
            long seconds = (SystemClock.elapsedRealtime() - recordStart) / 1000;
            tvTime.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
            // Re-posts itself every half second until stopRecording removes it, so the shown
            // second lags the real one by less than half a second.
            timeHandler.postDelayed(this, 500);
        }
    };

    @Override
    public int getLayoutResID() {
        return R.layout.activity_take_vcr;
    }

    @Override
    public void onActivityCreatedCallBack() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Defaults to true, so landscape is used when the setting was never stored.
        isLandscape = new SharedPreferencesUtils(this, SPConstants.SETTING_CONFIG).getBoolean(SPConstants.IS_LANDSCAPE, true);
        setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The caller must supply the target folder in the "FilePath" extra; any missing parent
        // folders are created too.
        fileDir = new File(getIntent().getStringExtra("FilePath"));
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // Ties the camera's lifetime to the preview surface: it is opened in surfaceCreated and
        // released in surfaceDestroyed.
        svPreview.getHolder().addCallback(this);
        ibtnRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRecording) {
                    // Passing true keeps the clip, so a normal stop returns it to the caller.
                    stopRecording(true);
                } else {
                    startRecording();
                }
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // If opening or starting the preview fails, the error is logged, anything opened is
            // released, and a toast is shown. The camera stays null, so a later press of the
            // record button only repeats the toast.
            camera = Camera.open();
            // 0 degrees for landscape; 90 turns the preview upright when the screen is held in
            // portrait.
            camera.setDisplayOrientation(isLandscape ? 0 : 90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "camera", e);
            releaseCamera();
            ToastUtils.showShort(this, "无法打开相机");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The surface disappearing mid-recording discards the clip, because keep is false, before
        // the camera is freed.
        if (isRecording) {
            stopRecording(false);
        }
        releaseCamera();
    }

    private void startRecording() {
        if (camera == null) {
            ToastUtils.showShort(this, "无法打开相机");
            return;
        }
        // A fresh name for each recording, built from the current local time down to the second
        // with US digits.
        videoFile = new File(fileDir, "VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4");
        recorder = new MediaRecorder();
        // read before unlock: an unlocked camera may give empty parameters
        Camera.Size size = camera.getParameters().getPreviewSize();
        // Hands the camera to MediaRecorder, which is why it must come before setCamera.
        // releaseRecorder locks it back.
        camera.unlock();
        recorder.setCamera(camera);
        // MediaRecorder requires this order: sources first, then the output format, then size,
        // rate, encoders and output file. Calling them out of order throws IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setVideoSize(size.width, size.height);
        recorder.setVideoFrameRate(30);
        // 3 × 1024 × 1024 = 3,145,728 bits per second.
        recorder.setVideoEncodingBitRate(3 * 1024 * 1024);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        recorder.setOutputFile(videoFile.getAbsolutePath());
        // Stored in the MP4 so that players rotate portrait clips by 90 degrees.
        recorder.setOrientationHint(isLandscape ? 0 : 90);
        recorder.setPreviewDisplay(svPreview.getHolder().getSurface());
        try {
            // A failure in either prepare or start releases the recorder (which relocks the
            // camera) and deletes the partial file. It returns with isRecording still false, so
            // the screen stays idle.
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "record", e);
            releaseRecorder();
            videoFile.delete();
            ToastUtils.showShort(this, "录像失败");
            return;
        }
        isRecording = true;
        recordStart = SystemClock.elapsedRealtime();
        // The first tick runs at once, so the counter shows 00:00 as soon as recording begins.
        timeHandler.post(timeUpdater);
        ibtnRecord.setImageResource(R.mipmap.stop_record_icon);
    }

    /** Stops recording; keep returns the file to the caller, otherwise it is deleted. */
    private void stopRecording(boolean keep) {
        // Counter, flag and icon are reset before stop(), so the screen returns to idle even when
        // stop() throws.
        timeHandler.removeCallbacks(timeUpdater);
        isRecording = false;
        ibtnRecord.setImageResource(R.mipmap.record_icon);
        boolean recorded = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {
            // stop() right after start() leaves no valid file
            recorded = false;
        }
        // Runs in every outcome, freeing the recorder and relocking the camera for the preview.
        releaseRecorder();
        // Three outcomes. A kept, valid clip sets RESULT_OK with its path and finishes. A kept but
        // too-short clip is deleted, a toast is shown, and the screen stays open for another try.
        // Any unkept clip (back key, surface lost) is deleted silently.
        if (keep && recorded) {
            Intent data = new Intent();
            data.putExtra("fileName", videoFile.getAbsolutePath());
            setResult(RESULT_OK, data);
            finish();
        } else {
            videoFile.delete();
            if (keep) {
                ToastUtils.showShort(this, "录像时间过短");
            }
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            // Resetting before release returns the recorder to its idle state first; clearing the
            // field lets the next recording create a new one.
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        if (camera != null) {
            camera.lock();
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            // The preview is stopped before release, and the field is cleared so startRecording
            // will refuse to run.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back during recording discards the clip first. The default handling then leaves without
        // setting a result, so the caller sees RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK && isRecording) {
            stopRecording(false);
        }
        return super.onKeyDown(keyCode, event);
    }
}
