/*
 * Shows one live event: it reads "id" from the launching intent, asks LiveDetailPresenter for the
 * event detail and the first page of reports, and fills the header and a paged report list from
 * the handleGetLiveDetail and handleGetReportList callbacks. The event's state and type choose
 * what the header holds: a live stream in VideoPlayerView (video, or audio-only behind a button),
 * a recorded mp4 in JCVideoPlayerStandard, or just a state label. While the event is Living, a
 * Timer reloads the report list every 15 seconds, but only while the list sits near its top;
 * onResume restarts it and onPause cancels it and stops all playback. Several callbacks share
 * isAudioLiving, isPasueAudio and mAudioPlayView so that starting one source stops the others and
 * the audio button icon follows. Orientation changes switch the cover area between a 16:9 portrait
 * box and full screen.
 */
package net.dravator.live.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import fm.jiecao.jcvideoplayer_lib.JCBuriedPointStandard;
import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import mobile.xinhuamm.alivcplayer.VideoPlayerView;
import mobile.xinhuamm.common.config.Constants;
import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.LiveState;
import mobile.xinhuamm.model.LiveType;
import mobile.xinhuamm.model.locale.Locale;
import mobile.xinhuamm.model.locale.LocaleDetailResult;
import mobile.xinhuamm.model.report.Report;
import mobile.xinhuamm.presenter.live.LiveDetailPresenter;
import mobile.xinhuamm.presenter.live.LiveDetailWrapper;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.DividerItemDecoration;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.RecyclerMode;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.RecyclerViewManager;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.RefreshRecyclerView;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.listener.OnLoadMoreListener;
import mobile.xinhuamm.uibase.ioc.ViewInject;

import net.dravator.aizhoukou.activity.R;
import net.dravator.live.adapter.ReportListAdapter;
import net.dravator.live.view.AudioPlayView;
import net.dravator.live.view.PublishReportDialog;

import org.feezu.liuli.timeselector.Utils.TextUtil;

/**
 * Description:直播详情界面
 */
public class LocaleDetailActivity extends BaseActivity implements LiveDetailWrapper.ViewModel, View.OnClickListener {
    private static final String TAG = "LocaleDetail";
    /**
     * Null if the intent lacks the extra; it is passed unchanged to every presenter call and
     * parsed as a long when a publish screen is opened.
     */
    private String id; // 　 新闻的id

    @ViewInject(id = R.id.recyclerview_report)
    private RefreshRecyclerView recyclerviewReport;
    @ViewInject(id = net.dravator.dangzeng.R.id.ibtn_back)
    private ImageButton ibtnBack;
    @ViewInject(id = R.id.btn_publish_report)
    private Button btnPublishReport;
    @ViewInject(id = R.id.ibtn_more)
    private ImageButton ibtnMore;
    @ViewInject(id = R.id.iv_cover)
    private SimpleDraweeView ivCover;
    @ViewInject(id = R.id.tv_topic)
    private TextView tvTopic;
    @ViewInject(id = R.id.tv_remark)
    private TextView tvRemark;
    @ViewInject(id = R.id.tv_numofpartake)
    private TextView tvNumOfPartake;
    @ViewInject(id = R.id.tv_state)
    private TextView tvState;
    @ViewInject(id = R.id.tv_noData)
    private TextView tvNoData;
    @ViewInject(id = R.id.ll_remark_layout)
    private LinearLayout llMarketLayout;
    @ViewInject(id = R.id.rl_cover_layout)
    private RelativeLayout rlCoverLayout;
    @ViewInject(id = R.id.ll_title_layout)
    private LinearLayout llTitleLayout;

    /**
     * True while the remark text is expanded; the more button toggles it, and any scroll state
     * change forces it back to false.
     */
    private boolean isOpenMore = false;

    private ReportListAdapter reportListAdapter;
    private LiveDetailPresenter liveDetailPresenter;
    private PublishReportDialog publishReportDialog;
    /**
     * Last detail received; null until handleGetLiveDetail gets data, and setRemarkData reads it
     * without a null check.
     */
    private Locale locale  ;
    /**
     * Replaced by resetTimer and cancelled in onPause; a cancelled Timer cannot take new tasks, so
     * each restart builds a new one.
     */
    private Timer getNewsReportTimer = null;
    /**
     * Seconds; multiplied by 1000 because Timer.schedule takes milliseconds.
     */
    private static final int TIMER_EXECUTE_PERIOD = 15;
    /**
     * Only ever assigned Living (in handleGetLiveDetail), and only Living lets the timer start or
     * do work.
     */
    private LiveState liveState = LiveState.UnKnow;
    /**
     * Stays -1 until the list first comes to rest after a scroll; the timer refreshes only when
     * this is at most 1, so a list never scrolled also qualifies.
     */
    private int firstVisiblePos = -1; // 第一个可视的位置.
    /**
     * The report item's audio view that was started last, kept so that starting another item, the
     * live stream or a recording can stop it.
     */
    private AudioPlayView mAudioPlayView;
    /**
     * True when the live stream is audio-only; the player callbacks change the audio button icon
     * only when this is set.
     */
    private boolean isAudioLiving = false;  // 直播音频
    /**
     * True means the audio button shows the play icon; the code resets it to true whenever
     * playback is stopped or paused from outside the button.
     */
    private boolean isPasueAudio = true;
    @ViewInject(id = R.id.ibtn_audio_play)
    private ImageButton ibtnAudioPlay;

    @ViewInject(id = R.id.ali_video_player_view)
    private VideoPlayerView videoPlayerView;

    @ViewInject(id = R.id.jc_videoplayer)
    private JCVideoPlayerStandard jcVideoPlayerStandard;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_locale_detail;
    }

    /**
     * initView runs before the presenter is created, so the adapter and views exist before either
     * presenter request is made and their results come back through the handle methods.
     */
    @Override
    public void onActivityCreatedCallBack() {
        final Intent intent = getIntent();
        if (intent != null) {
            id = intent.getStringExtra("id");
        }

        initView();

        liveDetailPresenter = new LiveDetailPresenter(this, this);
        liveDetailPresenter.getLiveDetail(id);
        // true asks for a refresh: the first page, which replaces the list rather than appending.
        liveDetailPresenter.getReportList(true, id);
    }

    /**
     * Cancels any running timer and schedules a new task whose first run is 15 s (15 * 1000 =
     * 15000 ms) after the call and then every 15 s; the task runs on the Timer's own thread.
     */
    private void resetTimer() {
        if (getNewsReportTimer != null) {
            getNewsReportTimer.cancel();
        }
        getNewsReportTimer = new Timer();
        getNewsReportTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                // Both conditions are checked at every tick, so a tick while the user has scrolled
                // away (first visible row 5, say) is skipped and refreshing resumes once they
                // return to row 0 or 1.
                if (liveState == LiveState.Living) {
                    if (firstVisiblePos <= 1) {
                        Log.i(TAG, "满足条件，定时任务开始执行");
                        liveDetailPresenter.getReportList(true, id);
                    }
                }
            }
        }, 1000 * TIMER_EXECUTE_PERIOD, 1000 * TIMER_EXECUTE_PERIOD);

    }

    /**
     * Sizes the cover area to 16:9 of the screen width, wires every listener and the list's
     * paging; it must run before any presenter callback touches the adapter.
     */
    public void initView() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();//屏幕宽度
        // Integer arithmetic truncates: a 1080 px wide screen gives 1080 * 9 / 16 = 607 px.
        int height = width * 9 / 16;

        ViewGroup.LayoutParams layoutParams = rlCoverLayout.getLayoutParams();
        layoutParams.height = height;

        initAliVideoPlayerView();

        // Toggles the live stream player and, if the recorded player is not GONE, also taps its
        // start icon. For ended audio events handleGetLiveDetail replaces this listener.
        ibtnAudioPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPlayerView.isPausePlayer()) {
                    videoPlayerView.start();
                } else {
                    videoPlayerView.pause();
                }
                    if(jcVideoPlayerStandard.getVisibility()!=View.GONE)
                        jcVideoPlayerStandard.ivStart.performClick();
            }
        });

        reportListAdapter = new ReportListAdapter(this);
        recyclerviewReport.setAdapter(reportListAdapter);

        // The bottom-only mode triggers onLoadMore at the list end; the next page is requested
        // with false so results are appended.
        RecyclerViewManager.with(reportListAdapter, new LinearLayoutManager(this))
                .addItemDecoration(new DividerItemDecoration(this, 1, getResources().getColor(R.color.common_divider_line_color), 1))
                .setMode(RecyclerMode.BOTTOM)
                .setOnLoadMoreListener(new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore() {
                        liveDetailPresenter.getReportList(false, id);
                        // Called right after the request is sent, not when it returns;
                        // handleGetReportList calls it again when the page arrives.
                        recyclerviewReport.onRefreshCompleted();
                    }

                }).into(recyclerviewReport, LocaleDetailActivity.this);

        btnPublishReport.setOnClickListener(this);
        ibtnBack.setOnClickListener(this);
        ibtnMore.setOnClickListener(this);

        // Any scroll state change collapses an expanded remark; when scrolling stops, the first
        // visible position is stored for the refresh timer.
        recyclerviewReport.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (isOpenMore) {

                    ibtnMore.setImageResource(R.mipmap.more_close);
                    tvRemark.setMaxLines(2);
                    isOpenMore = !isOpenMore;
                }

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
                    // 当不滚动时
                    if (mLayoutManager instanceof LinearLayoutManager) {
                        // 判断是当前layoutManager是否为LinearLayoutManager
                        // 获取最后一个可见的itemPosition
                        LinearLayoutManager linearManager = (LinearLayoutManager) mLayoutManager;
                        int lastItemPosition = linearManager.findLastVisibleItemPosition();
                        firstVisiblePos = linearManager.findFirstVisibleItemPosition();
                        Log.i("LocaleDetailActivity", "firstVisiblePos=" + firstVisiblePos + ";lastItemPosition=" + lastItemPosition);
                    }
                }
            }


        });

        // Called on the class, so this listener is set for the player type as a whole rather than
        // for the one view in this layout.
        JCVideoPlayerStandard.setJcBuriedPointStandard(new JCVideoPlayViewStatusListener());

        // Only one audio source at a time: the previous item's audio is stopped, the new one
        // started, the live stream paused, and a recorded player whose CURRENT_STATE equals 2 is
        // paused through the shared media player and moved to state 1.
        reportListAdapter.setMediaPlayerClickListner(new ReportListAdapter.MediaPlayerClickListner() {
            @Override
            public void playAudio(AudioPlayView audioPlayView) {
                if (mAudioPlayView != null) {
                    mAudioPlayView.mediaPlayerStop();
                }
                mAudioPlayView = audioPlayView;
                mAudioPlayView.mediaPlayerStart();
                videoPlayerView.onPasue();
                // Set before the icon update below, so that update always shows the play icon.
                isPasueAudio = true;
                // 正在播放的录播视频/音频暂停
                if(jcVideoPlayerStandard.CURRENT_STATE==2)
                {
                    JCMediaManager.intance().mediaPlayer.pause();
                    jcVideoPlayerStandard.setStateAndUi(1);
                    ibtnAudioPlay.setImageResource(isPasueAudio ? R.mipmap.audio_play_icon : R.mipmap.audio_pasue_icon);
                }

            }
        });

    }

    /**
     * Full-screen requests only flip the requested orientation; onConfigurationChanged then
     * changes the window flags and the cover size.
     */
    private void initAliVideoPlayerView()
    {


//设置全屏/非全屏切换回调
        videoPlayerView.setFullScreenClickListener(new VideoPlayerView.fullScreenClickListener() {
            @Override
            public void changeScreen() {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        // Status code 4 shows the pause icon for audio-only lives and stops any report item audio;
        // status code 3 shows the play icon for audio-only lives. Other codes change nothing, and
        // 0 is returned in every case.
        videoPlayerView.setStatusListener(new VideoPlayerView.StatusListener() {
            @Override
            public int notifyStatus(int statusCode) {

                if (statusCode == 4) {
                    if (isAudioLiving) {
                        ibtnAudioPlay.setImageResource(R.mipmap.audio_pasue_icon);
                    }
                    if (mAudioPlayView != null && mAudioPlayView.isPlaying()) {
                        mAudioPlayView.mediaPlayerStop();
                    }
                } else if (statusCode == 3) {
                    if (isAudioLiving) {
                        ibtnAudioPlay.setImageResource(R.mipmap.audio_play_icon);
                    }
                }
                return 0;
            }
        });



        // The player's left icon acts like back: in landscape it returns to portrait, otherwise it
        // closes the screen.
        videoPlayerView.setIvLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    finishactivity(LocaleDetailActivity.this);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
    }

    /**
     * Portrait clears the full-screen and no-limits window flags, shows the publish button and
     * restores the 16:9 height; any other orientation sets those flags, lets the cover fill its
     * parent and hides the publish button.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            btnPublishReport.setVisibility(View.VISIBLE);
            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            int width = wm.getDefaultDisplay().getWidth();//屏幕宽度
            int height = width * 9 / 16;

            ViewGroup.LayoutParams layoutParams = rlCoverLayout.getLayoutParams();
            layoutParams.height = height;
        } else {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            ViewGroup.LayoutParams layoutParams = rlCoverLayout.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

            btnPublishReport.setVisibility(View.GONE);
        }

    }


    /**
     * A non-empty page is added (replacing rows on refresh, appending on load-more) and the list
     * is shown. A null result or empty data shows the no-data text only on refresh; an empty
     * load-more page, such as page 3 returning nothing, leaves the existing rows alone.
     */
    @Override
    public void handleGetReportList(BaseResponse<List<Report>> reportListResult, boolean isRefresh) {

        if (reportListResult != null) {
            if (reportListResult.getData() != null && reportListResult.getData().size() != 0) {
                reportListAdapter.addList(reportListResult.getData(), isRefresh);
                tvNoData.setVisibility(View.GONE);
                recyclerviewReport.setVisibility(View.VISIBLE);
            } else {
                if (isRefresh) {
                    tvNoData.setVisibility(View.VISIBLE);
                    recyclerviewReport.setVisibility(View.GONE);
                }
            }

        } else {
            if (isRefresh) {
                tvNoData.setVisibility(View.VISIBLE);
                recyclerviewReport.setVisibility(View.GONE);
            }
        }

        // Runs on every path, so the refresh or load-more indicator always stops.
        recyclerviewReport.onRefreshCompleted();
    }

    @Override
    public void showErrorTips(String errorMessage) {

    }

    /**
     * Fills the header from the detail and picks the playback UI by state and type: UnStart shows
     * a label; Living shows nothing for text-image, a label when a push stream URL exists, or else
     * plays the play stream URL; End plays an mp4 recording if there is one, or else shows the end
     * label. A null result or null data leaves the screen as it is.
     */
    @Override
    public void handleGetLiveDetail(LocaleDetailResult liveDetailResult) {
        if (liveDetailResult != null) {
            locale = liveDetailResult.getData();
            if (locale != null) {
                // The cover path from the detail is appended to the domain prefix returned by
                // Constants.getOssDomain to build the image URL.
                ivCover.setImageURI(Constants.getOssDomain("xinhua-zbcb") + locale.getCover());
                tvTopic.setText(locale.getTopic());
                tvNumOfPartake.setText(locale.getNumofpartake() + "人参与");
                // An empty remark hides the whole remark row; setRemarkData then hides the more
                // button too.
                llMarketLayout.setVisibility(TextUtil.isEmpty(locale.getRemark()) ? View.GONE : View.VISIBLE);
                setRemarkData();
                if (LiveState.UnStart.getValue() == locale.getState()) {
                    tvState.setVisibility(View.VISIBLE);
                    setTvState(LiveState.UnStart.getName(), R.drawable.living_state_unstart);
                } else if (LiveState.Living.getValue() == locale.getState()) {
                    liveState = LiveState.Living;
                    // 正在直播
                    if (LiveType.TextImg.getValue() == Integer.parseInt(locale.getType())) {
                        tvState.setVisibility(View.GONE);
                    } else if (!TextUtil.isEmpty(locale.getLiveStreamUrl())) {
                        // 如果存在直播流
                        tvState.setVisibility(View.VISIBLE);
                        setTvState("开始直播", R.mipmap.start_living);
                        tvState.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                    } else if (!TextUtil.isEmpty(locale.getPlayStreamUrl())) {
                        // 存在播放流
                        tvState.setVisibility(View.GONE);
                        // Audio and video lives both use VideoPlayerView; for audio it is made
                        // INVISIBLE but still plays, and the audio button drives it through the
                        // listener set in initView.
                        if (LiveType.Audio.getValue() == Integer.parseInt(locale.getType())) {
                            isAudioLiving = true;
                            // 音频直播. 播放音频按钮
                            videoPlayerView.setVisibility(View.INVISIBLE);
                            ibtnAudioPlay.setVisibility(View.VISIBLE);
                        } else {
                            isAudioLiving = false;
                            // 视频直播.播放视频
                            videoPlayerView.setVisibility(View.VISIBLE);
                            videoPlayerView.setText(locale.getTopic(), locale.getNumofpartake() + "人参与");
                            ibtnAudioPlay.setVisibility(View.GONE);
                            // The video player shows the topic and participant count itself, so
                            // the separate title row is hidden.
                            llTitleLayout.setVisibility(View.GONE);
                        }
                        videoPlayerView.setVideoUrl(locale.getPlayStreamUrl());
                        videoPlayerView.initAndStart();
                    }
                    // Runs for every Living event, text-image ones included, so their report lists
                    // also refresh on the timer.
                    resetTimer();
                } else if (LiveState.End.getValue() == locale.getState()) {
                    //结束直播.播放窗口隐藏.
                    videoPlayerView.setVisibility(View.GONE);
                    final String videoUrl = locale.getPlayStreamUrl();
                    // 结束画面直播存在录播流地址.
                    if (TextUtil.isEmpty(videoUrl) || !videoUrl.endsWith(".mp4") || LiveType.TextImg.getValue() == Integer.parseInt(locale.getType())) {
                        // 录播流不存在
                        setTvState(LiveState.End.getName(), R.drawable.living_state_end);
                        tvState.setVisibility(View.VISIBLE);
                    } else {
                        // 存在录播流地址
                        if (LiveType.Audio.getValue() == Integer.parseInt(locale.getType())) {
                            // 音频直播
                            // 音频直播. 播放音频按钮
                            tvState.setVisibility(View.GONE);
                            ibtnAudioPlay.setVisibility(View.VISIBLE);
                            ibtnAudioPlay.setImageResource(R.mipmap.audio_play_icon);
                            jcVideoPlayerStandard.setVisibility(View.INVISIBLE);
                            // The recorded player stays invisible for audio; only its start icon
                            // is used, through the audio button.
                            jcVideoPlayerStandard.setUp(videoUrl,"");
                            // Replaces the listener from initView, so the button now only taps the
                            // recorded player's start icon and flips isPasueAudio; since the flag
                            // starts true, the first tap shows the pause icon.
                            ibtnAudioPlay.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    jcVideoPlayerStandard.ivStart.performClick();
                                    isPasueAudio = !isPasueAudio;
                                    ibtnAudioPlay.setImageResource(isPasueAudio ? R.mipmap.audio_play_icon : R.mipmap.audio_pasue_icon);
                                }
                            });
                        } else if (LiveType.Video.getValue() == Integer.parseInt(locale.getType())) {
                            // Empty text with a play icon above it, so the label works as a play
                            // button.
                            setTvState("", R.mipmap.play_button);
                            tvState.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // The recorded player is shown and set up only when the label
                                    // is tapped, then started by tapping its own start icon.
                                    jcVideoPlayerStandard.setVisibility(View.VISIBLE);
                                    jcVideoPlayerStandard.setUp(videoUrl,"");




                                    jcVideoPlayerStandard.ivStart.performClick();
                                }
                            });
                        }
                    }

                }

            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // VideoPlayerView gets each lifecycle event from the matching override in this activity.
        videoPlayerView.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        videoPlayerView.onStop();
    }

    //设置状态图
    public void setTvState(String name, int res) {
        // setCompoundDrawables needs bounds that are already set, so the drawable gets its minimum
        // size before it is placed above the text.
        Drawable drawable = getResources().getDrawable(res);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvState.setText(name);
        tvState.setCompoundDrawables(null, drawable, null, null);
    }

    @Override
    public void setPresenter(LiveDetailWrapper.Presenter presenter) {

    }

    /**
     * Handles the more, back and publish buttons; other ids are ignored.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ibtn_more: {
                if (isOpenMore) {
                    // 展开状态. 关闭
                    ibtnMore.setImageResource(R.mipmap.more_close);
                    tvRemark.setMaxLines(2);
                } else {
                    // 关闭状态. 打开
                    ibtnMore.setImageResource(R.mipmap.more_open);
                    // 100 lines is the expanded limit, so longer remarks are still cut when
                    // expanded.
                    tvRemark.setMaxLines(100);
                }
                isOpenMore = !isOpenMore;

                break;
            }

            // Back in landscape first returns to portrait; only back in portrait closes the
            // screen.
            case net.dravator.dangzeng.R.id.ibtn_back:

                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    finishactivity(this);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                break;

            case R.id.btn_publish_report:

                // A new dialog is built on each tap; popWindownOnclick handles its three buttons
                // and dismisses it.
                publishReportDialog = new PublishReportDialog(LocaleDetailActivity.this, popWindownOnclick);
                publishReportDialog.setButtonText("图文报道", "视频报道", "音频报道");
                publishReportDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
                publishReportDialog.show();
                break;
            default:
                break;
        }

    }

    /**
     * Puts the event id into the bundle as "liveId" before checking which button was tapped;
     * Long.parseLong throws if id is null or not numeric, and in that case no screen opens and the
     * dialog is not dismissed.
     */
    private View.OnClickListener popWindownOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Bundle bundle = new Bundle();
            bundle.putLong("liveId", Long.parseLong(id));
            switch (v.getId()) {

                case R.id.btn_publish_pics: {
                    // 发布图文报道
                    BaseActivity.launcherActivity(LocaleDetailActivity.this, PublishPicsReportActivity.class, bundle);
                    break;
                }
                case R.id.btn_publish_videos: {
                    // 视频报道
                    BaseActivity.launcherActivity(LocaleDetailActivity.this, PublishVideoReportActivity.class, bundle);
                    break;
                }
                case R.id.btn_publish_voice: {
                    // 音频报道
                    BaseActivity.launcherActivity(LocaleDetailActivity.this, PublishAudioReportActivity.class, bundle);
                    break;
                }
                default:
                    break;

            }
            // Dismisses for every button, including ids not matched above.
            publishReportDialog.dismiss();
        }
    };


    /**
     * Back is always consumed (returns true), so the default finish never runs; it follows the
     * same landscape-then-portrait rule as the back button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if ((keyCode == KeyEvent.KEYCODE_BACK)) {

            if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                finishactivity(this);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer was cancelled in onPause, so it is rebuilt here; if the detail has not arrived
        // yet, liveState is not Living and handleGetLiveDetail starts the timer instead.
        if (liveState == LiveState.Living) {
            resetTimer();
            Log.i(TAG, "定时任务重启");
        }
        videoPlayerView.onResume();

    }

    /**
     * Stops every playback source, resets the audio icon and isPasueAudio to match, and cancels
     * the refresh timer so no reloads run while the screen is hidden.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mAudioPlayView != null && mAudioPlayView.isPlaying()) {
            mAudioPlayView.mediaPlayerStop();
        }
        videoPlayerView.onPasue();
        JCVideoPlayer.releaseAllVideos();
        ibtnAudioPlay.setImageResource(R.mipmap.audio_play_icon);
        isPasueAudio = true;
        if (getNewsReportTimer != null) {
            getNewsReportTimer.cancel();
            Log.i(TAG, "定时任务cancel");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoPlayerView.onDestroy();
    }

    /**
     * Requires locale to be set. The remark is set INVISIBLE first, and the line count is read in
     * a posted Runnable once the text has been laid out; more than 2 lines (say 5) are cut to 2
     * ending in an ellipsis, then the text is shown.
     */
    public void setRemarkData() {

        if (!TextUtil.isEmpty(locale.getRemark())) {
            tvRemark.setText(locale.getRemark());

            tvRemark.setVisibility(View.INVISIBLE);

            tvRemark.post(new Runnable() {
                @Override
                public void run() {
                    int lineCount = tvRemark.getLineCount();
                    if(lineCount>2){
                        tvRemark.setMaxLines(2);
                        tvRemark.setEllipsize(TextUtils.TruncateAt.END);
                    }
                    tvRemark.setVisibility(View.VISIBLE);
                }
            });
            // The more button is shown for any non-empty remark, even one that fits in two lines.
            ibtnMore.setVisibility(View.VISIBLE);

        } else {
            tvRemark.setText(locale.getRemark());
            ibtnMore.setVisibility(View.GONE);
        }
    }

    @Override
    public void handleTokenInvalidate() {
        // 跳转到登录界面
        toLoginActivity();
    }

    /**
     * Only three player callbacks act here: stop and resume keep the audio button icon in step and
     * stop report audio, and auto-complete resets the icon; every other callback is empty.
     */
    class JCVideoPlayViewStatusListener implements JCBuriedPointStandard {



        @Override
        public void onClickStartThumb(String url, Object... objects) {
            //点击首页的开始播放
        }

        @Override
        public void onClickBlank(String url, Object... objects) {

        }

        @Override
        public void onClickBlankFullscreen(String url, Object... objects) {

        }

        @Override
        public void onClickStartIcon(String url, Object... objects) {

        }

        @Override
        public void onClickStartError(String url, Object... objects) {

        }

        @Override
        public void onClickStop(String url, Object... objects) {
            // The icon changes only for audio-only lives, since only those show the audio button
            // with this player's state.
            if (isAudioLiving) {
                ibtnAudioPlay.setImageResource( R.mipmap.audio_play_icon);
            }
        }

        @Override
        public void onClickStopFullscreen(String url, Object... objects) {

        }

        @Override
        public void onClickResume(String url, Object... objects) {
            if (isAudioLiving) {
                ibtnAudioPlay.setImageResource(R.mipmap.audio_pasue_icon);
            }
            // Resuming the player stops any report item audio, so two sources never play together.
            if (mAudioPlayView != null && mAudioPlayView.isPlaying()) {
                mAudioPlayView.mediaPlayerStop();
            }
        }

        @Override
        public void onClickResumeFullscreen(String url, Object... objects) {

        }

        @Override
        public void onClickSeekbar(String url, Object... objects) {

        }

        @Override
        public void onClickSeekbarFullscreen(String url, Object... objects) {

        }

        @Override
        public void onAutoComplete(String url, Object... objects) {
            // Resets the icon and flag whatever the live type, so after a recording ends the next
            // audio button tap starts it again and shows the pause icon.
            ibtnAudioPlay.setImageResource(R.mipmap.audio_play_icon);
            isPasueAudio = true;

        }

        @Override
        public void onAutoCompleteFullscreen(String url, Object... objects) {

        }

        @Override
        public void onEnterFullscreen(String url, Object... objects) {

        }

        @Override
        public void onQuitFullscreen(String url, Object... objects) {

        }

        @Override
        public void onTouchScreenSeekVolume(String url, Object... objects) {

        }

        @Override
        public void onTouchScreenSeekPosition(String url, Object... objects) {

        }



    }

}
