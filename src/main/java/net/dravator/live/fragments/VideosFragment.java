/*
 * Lists the device's recent local videos in a two-column grid and lets the user play one full
 * screen or delete it. Each resume with storage-read permission schedules a GetVideoTask, which
 * queries VideoProvider for the directory in Constants.VCR_FILE_PATH_IN off the main thread and
 * hands the result to videosAdapter. Without permission on API 23 and above, the fragment asks
 * once, and onRequestPermissionsResult either starts the same scan or shows the no-data text. An
 * edit click opens a PhotoPopupWindows whose delete button removes the MediaStore row, the file
 * and the adapter item together.
 */
package net.dravator.live.fragments;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import fm.jiecao.jcvideoplayer_lib.JCFullScreenActivity;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobile.xinhuamm.common.config.Constants;
import mobile.xinhuamm.common.util.SharedPreferencesUtils;
import mobile.xinhuamm.common.util.ToastUtils;
import mobile.xinhuamm.model.videos.VideoResult;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.DividerItemDecoration;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.RecyclerMode;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.RecyclerViewManager;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.RefreshRecyclerView;
import mobile.xinhuamm.uibase.fragment.BaseFragment;
import mobile.xinhuamm.uibase.ioc.ViewInject;

import net.dravator.aizhoukou.activity.R;
import net.dravator.live.adapter.VideosAdapter;
import net.dravator.live.utils.VideoProvider;
import net.dravator.live.view.PhotoPopupWindows;

public class VideosFragment extends BaseFragment {

    @ViewInject(id = R.id.recyclerview_videos)
    private RefreshRecyclerView recyclerview_videos;
    @ViewInject(id = R.id.tv_noData)
    private TextView tvNoData;
    private VideosAdapter videosAdapter;
    @ViewInject(id = R.id.rl_fragment_videos)
    private RelativeLayout rl_fragment_videos;

    private static String videosPath;

    private GetVideoTask getVideoTask;
    private ProgressDialog progressDialog;
    private List<VideoResult> mVideosList = null;

    // 读写文件需要的权限
    private static final int MY_PERMISSIONS_REQUEST_READ_STORAGE = 100;
    /**
     * Set before the first requestPermissions call, so repeated onResume calls prompt at most once
     * per fragment instance while permission stays denied.
     */
    private boolean permissionRequested = false;
    private SharedPreferencesUtils sharedPreferencesUtils;


    private PhotoPopupWindows photoPopupWindows;

    @Override
    public int getLayoutView() {
        return R.layout.fragment_videos;
    }

    public static final VideosFragment newInstance() {
        return new VideosFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mVideosList != null) {
            videosAdapter.addList(mVideosList, true);
            videosAdapter.notifyDataSetChanged();
        }

        if (videosAdapter != null) {
            videosAdapter.notifyDataSetChanged();
        }

        // Each resume with permission starts a fresh GetVideoTask, so coming back to the screen
        // rescans the media store.
        if (hasPermission(getActivity())) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getVideoTask = new GetVideoTask();
                    getVideoTask.execute();
                }
            }, 500); //在界面加载出来后再去扫描视频
        } else {
            // Below API 23 hasPermission has already returned true, so this branch only runs where
            // runtime permissions exist.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !permissionRequested) {
                permissionRequested = true;
                requestPermissions(permissions, MY_PERMISSIONS_REQUEST_READ_STORAGE);
            }
        }
    }

    @Override
    public void onCreateViewCallback() {
        sharedPreferencesUtils = new SharedPreferencesUtils(getActivity(), "UserInfo.config", Context.MODE_PRIVATE);
        // initView builds progressDialog, which GetVideoTask.onPostExecute dismisses, so it has to
        // exist before any scan completes.
        initView();
        videosAdapter = new VideosAdapter(getActivity());
        // Binds the adapter to the recycler with a two-column GridLayoutManager and
        // RecyclerMode.NONE, spacing items with a divider in the transparent colour resource.
        RecyclerViewManager.with(videosAdapter, new GridLayoutManager(getActivity(), 2)).addItemDecoration(
                new DividerItemDecoration(getActivity(),
                        1, getResources().getColor(net.dravator.dangzeng.R.color.all_transparent), 2))
                .setMode(RecyclerMode.NONE).into(recyclerview_videos, getActivity());

        videosAdapter.setmOnPlayClickListener(new VideosAdapter.OnPlayClickListener() {
            @Override
            public void OnPlayClick(int position, VideoResult item) {
                // The path is the MediaStore DATA column read by VideoProvider, passed to the
                // full-screen player as its video URL.
                String videoUrl = item.getPath();
                JCFullScreenActivity.toActivity(getActivity(), videoUrl, JCVideoPlayerStandard.class, "视频播放");
            }
        });

        videosAdapter.setmOnEditClickListener(new VideosAdapter.OnEditClickListener() {
            @Override
            public void OnEditClick(int position, VideoResult item) {
                // A new popup is built on each edit click and kept in photoPopupWindows so the
                // click listener below can dismiss it after deleting.
                photoPopupWindows = new PhotoPopupWindows(getActivity(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        switch (v.getId()) {
                            // Only this button id deletes; any other id falls to default and is
                            // ignored here.
                            case R.id.btn_camera_pics:
                                deleteChosedVideo(item, position);
                                ToastUtils.showShort(getActivity(), "删除成功");
                                photoPopupWindows.dismiss();
                                break;
                            default:
                                break;
                        }
                    }
                });

                // Slots 1 and 4 carry the delete and cancel labels, while slots 2 and 3 get empty
                // text with the flag false.
                photoPopupWindows.setButton(1, "删除", org.feezu.liuli.timeselector.R.color.less_blue, true, R.drawable.setting_item_bg_round);
                photoPopupWindows.setButton(2, "", R.color.less_red, false, 0);
                photoPopupWindows.setButton(3, "", R.color.less_red, false, 0);

                photoPopupWindows.setButton(4, "取消", org.feezu.liuli.timeselector.R.color.less_blue, true, 0);

                // Anchored to the fragment's root layout, at the bottom and horizontally centred.
                photoPopupWindows.showAtLocation(rl_fragment_videos, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });


    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * 判断是否具有读写权限
     */
    private boolean hasPermission(Context mContext) {
        // Runtime permissions exist only from API 23, so older devices always count as granted; on
        // newer ones a single ungranted entry in permissions returns false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < permissions.length; i++) {
                if (ContextCompat.checkSelfPermission(mContext, permissions[i]) !=
                        PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * An instance field initialized at construction, so it is ready before onResume calls
     * hasPermission or requestPermissions.
     */
    public String[] permissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_STORAGE: {
                // An empty grantResults array leaves isOpen true, so the scan starts in that case
                // too.
                boolean isOpen = true;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        isOpen = false;
                        break;
                    }
                }
                if (isOpen) {
                    getVideoTask = new GetVideoTask();
                    getVideoTask.execute();
                } else {
                    // On any denial the scan is not started and only the no-data text is shown.
                    tvNoData.setVisibility(View.VISIBLE);
                }
            }
            break;
            default:
                // Request codes other than the storage one go to the base fragment.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void initView() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(5);
        // Not cancelable, so the back key cannot dismiss it while it is showing.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("正在扫描视频...");
    }


    /**
     * Removes the video in order: the MediaStore row matched by its _ID, the file at its path,
     * then the adapter item at position. position comes from the adapter's click callback and must
     * still index that item.
     */
    private void deleteChosedVideo(VideoResult item, int position) {


        ContentResolver cr = getActivity().getContentResolver();

        //remove the video in the database table
        cr.delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_ID=?", new String[]{"" + item.getId()});


        // remove the video in the SD CARD
        File chosedFile = new File(item.getPath());
        chosedFile.delete();

        videosAdapter.delete(position);

        // Toggles the no-data text by the remaining count, e.g. deleting the only video leaves 0
        // items and shows tvNoData.
        if (videosAdapter.getItemCount() == 0) {
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            tvNoData.setVisibility(View.GONE);
        }
        videosAdapter.notifyDataSetChanged();

    }


    /**
     * 异步扫描本地视频的任务
     */
    private class GetVideoTask extends AsyncTask<String, Integer, List<VideoResult>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<VideoResult> doInBackground(String... params) {
            // getActivity() is read on the background thread; if it is null, VideoProvider.getList
            // returns null, which onPostExecute handles.
            VideoProvider videoProvider = new VideoProvider(getActivity(), Constants.VCR_FILE_PATH_IN);
            Log.d("Mian", "Constants.VCR_FILE_PATH_IN: " + Constants.VCR_FILE_PATH_IN);
            // An empty configured path skips the query and returns an empty list, which leads to
            // the no-data text.
            if (TextUtils.isEmpty(Constants.VCR_FILE_PATH_IN))
                return new ArrayList<>();
            return (List<VideoResult>) videoProvider.getList();
        }

        @Override
        protected void onPostExecute(List<VideoResult> videoResultsList) {
            super.onPostExecute(videoResultsList);
            progressDialog.dismiss();
            getVideoTask.cancel(true);
            // A null result (no context or no cursor) and an empty result both show tvNoData; only
            // a non-null result reaches the adapter.
            if (videoResultsList == null || videoResultsList.size() == 0) {
                tvNoData.setVisibility(View.VISIBLE);
            } else {
                tvNoData.setVisibility(View.GONE);
            }
            Log.d("Mian", "onPostExecute: " + videoResultsList);
            if (videoResultsList != null) {
                videosAdapter.addList(videoResultsList, true);
                videosAdapter.notifyDataSetChanged();
            }
            if (mVideosList != null) {
                mVideosList.clear();
                mVideosList = videoResultsList;
            }

        }
    }
}
