/*
 * Lets the user pick a video from a three-column grid of local videos, or record a new one, and
 * returns the chosen path to the caller. On creation it prepares the recording directory, sets up
 * the grid and, where runtime permissions apply, asks for storage read access before loading.
 * GetVideoTask queries videos off the main thread and appends an empty entry that acts as the
 * record tile. Tapping that tile checks camera permission and opens TakeVcrActivity; when
 * recording finishes, the new file goes to the media scanner and the list reloads after a short
 * delay.
 */
package net.dravator.live.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobile.xinhuamm.common.config.Constants;
import mobile.xinhuamm.common.util.MIUIUtils;
import mobile.xinhuamm.common.util.SharedPreferencesUtils;
import mobile.xinhuamm.model.videos.AbstructProvider;
import mobile.xinhuamm.model.videos.VideoResult;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.DividerItemDecoration;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.RecyclerMode;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.RecyclerViewManager;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.RefreshRecyclerView;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.adapter.BaseRecyclerAdapter;
import mobile.xinhuamm.uibase.ioc.ViewInject;

import net.dravator.aizhoukou.activity.R;
import net.dravator.live.adapter.SystemVideoAdapter;
import net.dravator.live.utils.VideoProvider;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.SharedPreferencesBase;

public class VideoChooserActivity extends BaseActivity {

    @ViewInject(id = R.id.recyclerview_videos)
    private RefreshRecyclerView recyclerViewVideos;
    private SystemVideoAdapter videoAdapter;
    private SharedPreferencesUtils sharedPreferencesUtils = null;
    /**
     * Directory the recorder saves into, passed to TakeVcrActivity as "FilePath"; only checkSdCard
     * sets it, and only when Constants.VCR_FILE_PATH_IN is non-empty.
     */
    private File fileDir;
    /**
     * Path of the last recording as reported by TakeVcrActivity, handed to the media scanner.
     */
    private String videoFile;

    /**
     * Request codes that let onRequestPermissionsResult tell the storage flow from the camera
     * flow; the values only need to differ.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_STORAGE = 11;
    private static final int MY_PERMISSIONS_REQUEST_CAMERA = 12;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_video_chooser;
    }

    @Override
    public void onActivityCreatedCallBack() {
        sharedPreferencesUtils = new SharedPreferencesUtils(this, "UserInfo.config", Context.MODE_PRIVATE);
        // Runs before any tap can happen, so fileDir is already set when the record tile launches
        // the recorder.
        checkSdCard();
        getTitleActionBar().setImgLeft(mobile.xinhuamm.ui.R.mipmap.arrow_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishactivity(VideoChooserActivity.this);

            }
        }).setTitleBar("视频");

        videoAdapter = new SystemVideoAdapter(this);
        // Binds the adapter to the recycler view as a three-column grid with a transparent divider
        // color.
        RecyclerViewManager.with(videoAdapter, new GridLayoutManager(this, 3))
                .addItemDecoration(
                        new DividerItemDecoration(this, 1,
                                getResources().getColor(net.dravator.dangzeng.R.color.all_transparent), 1)).setMode(RecyclerMode.NONE)
                .into(recyclerViewVideos, this);
        // Below API 23 hasPermission always returns true, so the task starts at once; otherwise
        // loading waits for the grant result in onRequestPermissionsResult, which either starts
        // the task or closes the screen.
        if (!hasPermission(this)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.requestPermissions(permissions, MY_PERMISSIONS_REQUEST_READ_STORAGE);//自定义的code
            }
        } else {
            GetVideoTask getVideoTask = new GetVideoTask();
            getVideoTask.execute();
        }
        videoAdapter.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener<VideoResult>() {
            @Override
            public void itemClick(int position, VideoResult item) {
                // The last position holds the placeholder VideoResult appended by GetVideoTask, so
                // it works as the record button rather than a real video.
                if (position == videoAdapter.getItemCount() - 1) {

                    if (ContextCompat.checkSelfPermission(VideoChooserActivity.this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Below API 23 a missing camera grant leaves the tap with no effect.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            try {
                                // A boolean saved under this class name records that the camera
                                // prompt was already shown once; on MIUI, or after that first
                                // prompt, only a toast points the user to the system settings.
                                boolean isReuest = SharedPreferencesBase.getInstance(VideoChooserActivity.this).getBooleanParams(VideoChooserActivity.class.getName());
                                if (MIUIUtils.isMIUI() || isReuest) {
                                    ToastView.showToast("没有相机权限，请到系统应用信息中设置");
                                } else {
                                    // The flag is saved before the request, so a denial followed
                                    // by another tap lands in the toast branch instead of
                                    // prompting again.
                                    SharedPreferencesBase.getInstance(VideoChooserActivity.this).saveParams(VideoChooserActivity.class.getName(), true);
                                    ActivityCompat
                                            .requestPermissions(VideoChooserActivity.this, cameraPermissions,
                                                    MY_PERMISSIONS_REQUEST_CAMERA);
                                }
                            } catch (Exception e) {
                                // Any failure while reading or saving the flag is printed, and the
                                // tap then does nothing more.
                                System.out.println(e.toString());
                            }
                        }
                    } else {
                        // The recorder's result returns with request code 1 to onActivityResult.
                        Intent intent = new Intent(VideoChooserActivity.this, TakeVcrActivity.class);
                        intent.putExtra("FilePath", fileDir.getAbsolutePath());
                        startActivityForResult(intent, 1);
                    }
                } else {
                    // Any other tile returns its video path to the caller under "videoPath" and
                    // closes the chooser.
                    Intent intent = new Intent();
                    intent.putExtra("videoPath", item.getPath());
                    setResult(Activity.RESULT_OK, intent);
                    finishactivity(VideoChooserActivity.this);
                }

            }
        });
    }

    /**
     * Only read storage is listed, so hasPermission checks just that one grant; the parameter of
     * the same name in onRequestPermissionsResult hides this field there.
     */
    public String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,};

    public String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA};

    //检查所需权限
    private boolean hasPermission(Context mContext) {
        //6.0才用动态权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Returns false at the first permission not yet granted.
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(mContext, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Starts true, so the camera case treats an empty grantResults as granted: an empty array
        // skips the loop and opens the recorder, {GRANTED} also opens it, and {DENIED} sets false
        // and finishes.
        boolean isOpen = true;
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_STORAGE:
                // A storage grant loads the list; a denial or an empty result closes the chooser.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    GetVideoTask getVideoTask = new GetVideoTask();
                    getVideoTask.execute();
                } else {
                    finish();
                }
                break;
            // The camera result opens the recorder when no entry is denied; a denial closes the
            // whole chooser.
            case MY_PERMISSIONS_REQUEST_CAMERA:
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        isOpen = false;
                        break;
                    }
                }
                if (isOpen) {
                    Intent intent = new Intent(this, TakeVcrActivity.class);
                    intent.putExtra("FilePath", fileDir.getAbsolutePath());
                    startActivityForResult(intent, 1);
                } else {
                    finish();
                }
                break;

            default:
                // Request codes other than the two above go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    //设置录制的视频保存目录
    private void checkSdCard() {
        // When the constant is empty, fileDir stays null and no directory is created.
        if (!TextUtils.isEmpty(Constants.VCR_FILE_PATH_IN)) {
            fileDir = new File(Constants.VCR_FILE_PATH_IN);
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 with RESULT_OK is handled; the "fileName" extra carries the recorded
        // file's path.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            videoFile = data.getStringExtra("fileName");
            // The scan adds the new file to the media store so the provider query can list it. The
            // scan runs asynchronously with no callback, so the reload is set to run 500 ms later
            // rather than when the scan completes.
            MediaScannerConnection.scanFile(this, new String[]{videoFile}, null, null);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    GetVideoTask getVideoTask = new GetVideoTask();
                    getVideoTask.execute();
                }
            }, 500);
        }
    }


    /**
     * Runs VideoProvider over Constants.VCR_FILE_PATH_IN on a worker thread and hands the list to
     * the adapter on the main thread.
     */
    class GetVideoTask extends AsyncTask<String, Integer, List<VideoResult>> {

        @Override
        protected List<VideoResult> doInBackground(String... params) {
            AbstructProvider provider = new VideoProvider(VideoChooserActivity.this, Constants.VCR_FILE_PATH_IN);
            return (List<VideoResult>) provider.getList();
        }

        @Override
        protected void onPostExecute(List<VideoResult> videoResults) {
            super.onPostExecute(videoResults);
            // A null result becomes an empty list so the record tile is still added; with no
            // videos the grid holds one item at position 0, which equals getItemCount() - 1, so
            // that item opens the recorder.
            if (videoResults == null) {
                videoResults = new ArrayList<>();
            }
            // The placeholder is always last, which the click listener relies on to find the
            // record tile.
            videoResults.add(new VideoResult());
            videoAdapter.addList(videoResults, true);
        }
    }
}
