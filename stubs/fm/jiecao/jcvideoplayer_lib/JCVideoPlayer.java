// Stand-in for the jiecao video player's fm.jiecao.jcvideoplayer_lib.JCVideoPlayer (the served
// versions lack this API): a view that plays one url through JCMediaManager's
// android.media.MediaPlayer onto its SurfaceView, with a start/pause button, a seek bar and the
// played and total times, reporting user actions to the JCBuriedPointStandard set on it.
package fm.jiecao.jcvideoplayer_lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public abstract class JCVideoPlayer extends FrameLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        SurfaceHolder.Callback {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PAUSE = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PREPAREING = 3;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 4;
    public static final int CURRENT_STATE_ERROR = 5;

    protected static JCBuriedPointStandard JC_BURIED_POINT_STANDARD;

    public int CURRENT_STATE = CURRENT_STATE_NORMAL;
    public ImageView ivStart;

    protected String url = "";
    protected Object[] objects = new Object[0];
    /** True for the player JCFullScreenActivity shows. */
    protected boolean mIfFullscreen;

    protected final FrameLayout surfaceContainer;
    protected final VideoSurfaceView surfaceView;
    protected final LinearLayout bottomContainer;
    protected final SeekBar progressBar;
    protected final TextView tvCurrent;
    protected final TextView tvTotal;

    private final Handler progressHandler = new Handler(Looper.getMainLooper());
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            showProgress();
            if (CURRENT_STATE == CURRENT_STATE_PLAYING) {
                progressHandler.postDelayed(this, 500);
            }
        }
    };
    private boolean mTouchingProgressBar;

    public JCVideoPlayer(Context context) {
        this(context, null);
    }

    /**
     * This stub builds its views in code, whereas the jiecao player inflates them from a layout
     * resource. So no layout file changes how this player looks.
     */
    public JCVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        surfaceContainer = new FrameLayout(context);
        surfaceContainer.setOnClickListener(this);
        addView(surfaceContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        surfaceView = new VideoSurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        surfaceContainer.addView(surfaceView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        ivStart = new ImageView(context);
        ivStart.setOnClickListener(this);
        int startSize = dp(56);
        addView(ivStart, new LayoutParams(startSize, startSize, Gravity.CENTER));

        bottomContainer = new LinearLayout(context);
        bottomContainer.setOrientation(LinearLayout.HORIZONTAL);
        bottomContainer.setGravity(Gravity.CENTER_VERTICAL);
        bottomContainer.setBackgroundColor(0x99000000);
        bottomContainer.setPadding(dp(8), 0, dp(8), 0);
        tvCurrent = timeText(context);
        progressBar = new SeekBar(context);
        progressBar.setMax(100);
        progressBar.setOnSeekBarChangeListener(this);
        tvTotal = timeText(context);
        bottomContainer.addView(tvCurrent);
        bottomContainer.addView(progressBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bottomContainer.addView(tvTotal);
        addView(bottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, dp(40), Gravity.BOTTOM));

        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public static void setJcBuriedPointStandard(JCBuriedPointStandard buriedPointStandard) {
        JC_BURIED_POINT_STANDARD = buriedPointStandard;
    }

    /** Stops whatever any player is playing and puts that player back to its first state. */
    public static void releaseAllVideos() {
        JCMediaManager manager = JCMediaManager.intance();
        JCVideoPlayer owner = manager.owner;
        manager.releaseMediaPlayer();
        if (owner != null) {
            owner.setStateAndUi(CURRENT_STATE_NORMAL);
        }
    }

    /** Sets what to play: objects[0], when given, is the title. A player busy with another url stops. */
    public void setUp(String url, Object... objects) {
        if (JCMediaManager.intance().owner == this) {
            releaseAllVideos();
        }
        this.url = url;
        this.objects = objects == null ? new Object[0] : objects;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /** Shows state and starts or stops the progress updates that go with it. */
    public void setStateAndUi(int state) {
        CURRENT_STATE = state;
        progressHandler.removeCallbacks(progressUpdater);
        switch (state) {
            case CURRENT_STATE_NORMAL:
                resetProgress();
                ivStart.setVisibility(VISIBLE);
                ivStart.setImageDrawable(startIcon(Color.WHITE));
                break;
            case CURRENT_STATE_PREPAREING:
                resetProgress();
                ivStart.setVisibility(INVISIBLE);
                break;
            case CURRENT_STATE_PLAYING:
                ivStart.setVisibility(VISIBLE);
                ivStart.setImageDrawable(startIcon(0xFF5AA0F0));
                progressHandler.post(progressUpdater);
                break;
            case CURRENT_STATE_PAUSE:
                ivStart.setVisibility(VISIBLE);
                ivStart.setImageDrawable(startIcon(Color.WHITE));
                showProgress();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                ivStart.setVisibility(VISIBLE);
                ivStart.setImageDrawable(startIcon(Color.WHITE));
                progressBar.setProgress(100);
                tvCurrent.setText(tvTotal.getText());
                break;
            case CURRENT_STATE_ERROR:
                ivStart.setVisibility(VISIBLE);
                ivStart.setImageDrawable(startIcon(Color.RED));
                break;
        }
    }

    /** Leaves full screen: the full-screen player stops and its screen closes. */
    public void backFullscreen() {
        if (mIfFullscreen) {
            releaseAllVideos();
            report(false, "onQuitFullscreen");
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == ivStart) {
            onClickStart();
        } else if (v == surfaceContainer) {
            onClickUiToggle();
        }
    }

    protected void onClickStart() {
        JCMediaManager manager = JCMediaManager.intance();
        switch (CURRENT_STATE) {
            case CURRENT_STATE_NORMAL:
            case CURRENT_STATE_AUTO_COMPLETE:
            case CURRENT_STATE_ERROR:
                if (url == null || url.length() == 0) {
                    Toast.makeText(getContext(), "播放地址为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                report(false, CURRENT_STATE == CURRENT_STATE_ERROR ? "onClickStartError" : "onClickStartIcon");
                startPlay();
                break;
            case CURRENT_STATE_PLAYING:
                manager.mediaPlayer.pause();
                setStateAndUi(CURRENT_STATE_PAUSE);
                report(true, "onClickStop");
                break;
            case CURRENT_STATE_PAUSE:
                manager.mediaPlayer.start();
                setStateAndUi(CURRENT_STATE_PLAYING);
                report(true, "onClickResume");
                break;
        }
    }

    /** A tap on the picture shows or hides the controls below it. */
    protected void onClickUiToggle() {
        report(true, "onClickBlank");
        bottomContainer.setVisibility(bottomContainer.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE);
    }

    protected void startPlay() {
        JCVideoPlayer previous = JCMediaManager.intance().owner;
        if (previous != null && previous != this) {
            previous.setStateAndUi(CURRENT_STATE_NORMAL);
        }
        setStateAndUi(CURRENT_STATE_PREPAREING);
        JCMediaManager.intance().prepare(url, this);
    }

    void onPrepared() {
        MediaPlayer mediaPlayer = JCMediaManager.intance().mediaPlayer;
        SurfaceHolder holder = surfaceView.getHolder();
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            mediaPlayer.setDisplay(holder);
        }
        mediaPlayer.start();
        tvTotal.setText(formatTime(mediaPlayer.getDuration()));
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        report(true, "onAutoComplete");
    }

    void onPlayError() {
        JCMediaManager.intance().releaseMediaPlayer();
        setStateAndUi(CURRENT_STATE_ERROR);
    }

    void onBufferingUpdate(int percent) {
        progressBar.setSecondaryProgress(percent);
    }

    void onVideoSizeChanged(int width, int height) {
        surfaceView.setVideoSize(width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        JCMediaManager manager = JCMediaManager.intance();
        if (manager.owner == this && manager.mediaPlayer != null) {
            manager.mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        JCMediaManager manager = JCMediaManager.intance();
        if (manager.owner == this && manager.mediaPlayer != null) {
            manager.mediaPlayer.setDisplay(null);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = false;
        JCMediaManager manager = JCMediaManager.intance();
        if (manager.owner == this && (CURRENT_STATE == CURRENT_STATE_PLAYING || CURRENT_STATE == CURRENT_STATE_PAUSE)) {
            report(true, "onClickSeekbar");
            manager.mediaPlayer.seekTo(seekBar.getProgress() * manager.mediaPlayer.getDuration() / 100);
        }
    }

    private void showProgress() {
        JCMediaManager manager = JCMediaManager.intance();
        if (manager.owner != this || manager.mediaPlayer == null || mTouchingProgressBar) {
            return;
        }
        int position = manager.mediaPlayer.getCurrentPosition();
        int duration = manager.mediaPlayer.getDuration();
        if (duration > 0) {
            progressBar.setProgress((int) (position * 100L / duration));
        }
        tvCurrent.setText(formatTime(position));
        tvTotal.setText(formatTime(duration));
    }

    private void resetProgress() {
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        tvCurrent.setText(formatTime(0));
        tvTotal.setText(formatTime(0));
    }

    /**
     * Tells the buried point about an action; with fullscreenVariant the player in full screen
     * reports the action's "...Fullscreen" callback instead.
     */
    protected void report(boolean fullscreenVariant, String action) {
        JCBuriedPointStandard point = JC_BURIED_POINT_STANDARD;
        if (point == null) {
            return;
        }
        boolean full = fullscreenVariant && mIfFullscreen;
        if ("onClickStartIcon".equals(action)) point.onClickStartIcon(url, objects);
        else if ("onClickStartError".equals(action)) point.onClickStartError(url, objects);
        else if ("onClickStop".equals(action)) {
            if (full) point.onClickStopFullscreen(url, objects); else point.onClickStop(url, objects);
        } else if ("onClickResume".equals(action)) {
            if (full) point.onClickResumeFullscreen(url, objects); else point.onClickResume(url, objects);
        } else if ("onClickSeekbar".equals(action)) {
            if (full) point.onClickSeekbarFullscreen(url, objects); else point.onClickSeekbar(url, objects);
        } else if ("onAutoComplete".equals(action)) {
            if (full) point.onAutoCompleteFullscreen(url, objects); else point.onAutoComplete(url, objects);
        } else if ("onClickBlank".equals(action)) {
            if (full) point.onClickBlankFullscreen(url, objects); else point.onClickBlank(url, objects);
        } else if ("onEnterFullscreen".equals(action)) point.onEnterFullscreen(url, objects);
        else if ("onQuitFullscreen".equals(action)) point.onQuitFullscreen(url, objects);
    }

    protected int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private TextView timeText(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        return textView;
    }

    /**
     * The start button is only a tinted circle: white to start, blue while playing and red after
     * an error. The jiecao player shows separate play, pause and error images instead.
     */
    private static GradientDrawable startIcon(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(color & 0xCCFFFFFF);
        return drawable;
    }

    private static String formatTime(int millis) {
        int seconds = Math.max(millis, 0) / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** A SurfaceView that keeps the video's proportions inside the space it is given. */
    protected static class VideoSurfaceView extends SurfaceView {
        private int videoWidth;
        private int videoHeight;

        public VideoSurfaceView(Context context) {
            super(context);
        }

        void setVideoSize(int width, int height) {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
                if (videoWidth * height > width * videoHeight) {
                    height = width * videoHeight / videoWidth;
                } else {
                    width = height * videoWidth / videoHeight;
                }
            }
            setMeasuredDimension(width, height);
        }
    }
}
