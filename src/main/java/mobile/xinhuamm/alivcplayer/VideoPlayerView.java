/*
 * Wraps an AliVcMediaPlayer in a FrameLayout that builds its own surface and control bars in code
 * and tracks a single playing flag. The player is created lazily by initAndStart, or by start once
 * a URL is set. Its prepared, completed and error callbacks update the flag and the play icon on
 * the UI thread and report to the StatusListener. The host screen forwards its lifecycle to
 * onStart, onResume, onPasue, onStop and onDestroy, which pause and later resume only a video that
 * was playing, and release the player at the end.
 */
package mobile.xinhuamm.alivcplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alivc.player.AliVcMediaPlayer;

import mobile.xinhuamm.ui.R;

/**
 * A live-stream player over the Aliyun player: the picture, a top bar (back, title, subtitle) and a
 * bottom bar (play/pause, full screen). The StatusListener hears STATUS_PLAYING (4) and
 * STATUS_PAUSED (3).
 */
public class VideoPlayerView extends FrameLayout {

    public static final int STATUS_PAUSED = 3;
    public static final int STATUS_PLAYING = 4;

    public interface fullScreenClickListener {
        void changeScreen();
    }

    public interface StatusListener {
        int notifyStatus(int statusCode);
    }

    private SurfaceView mSurfaceView;
    private ImageView mIvLeft;
    private TextView mTvTitle;
    private TextView mTvSubtitle;
    private ImageView mIvPlay;
    private ImageView mIvFullScreen;

    private AliVcMediaPlayer mPlayer;
    private String mVideoUrl;
    /**
     * Changed only by setPlaying and by onDestroy; drives the play icon and isPausePlayer.
     */
    private boolean mPlaying;
    /**
     * True only between a lifecycle pause of a playing video and the next onResume, onStart or
     * onDestroy.
     */
    private boolean mResumeOnStart;
    private StatusListener mStatusListener;
    private fullScreenClickListener mFullScreenClickListener;

    public VideoPlayerView(Context context) {
        this(context, null);
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        mSurfaceView = new SurfaceView(context);
        // The surface is added first so the bars added after it draw on top.
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        LinearLayout top = new LinearLayout(context);
        top.setOrientation(LinearLayout.HORIZONTAL);
        top.setGravity(Gravity.CENTER_VERTICAL);
        // Translucent black: alpha 0x66 is about 40%.
        top.setBackgroundColor(0x66000000);
        int pad = dp(8);
        top.setPadding(pad, pad, pad, pad);
        mIvLeft = new ImageView(context);
        mIvLeft.setImageResource(R.mipmap.arrow_back);
        top.addView(mIvLeft, new LinearLayout.LayoutParams(dp(32), dp(32)));
        LinearLayout titles = new LinearLayout(context);
        titles.setOrientation(LinearLayout.VERTICAL);
        titles.setPadding(pad, 0, 0, 0);
        mTvTitle = new TextView(context);
        mTvTitle.setTextColor(Color.WHITE);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTvTitle.setSingleLine(true);
        mTvSubtitle = new TextView(context);
        mTvSubtitle.setTextColor(Color.LTGRAY);
        mTvSubtitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        titles.addView(mTvTitle);
        titles.addView(mTvSubtitle);
        // Width 0 with weight 1 gives the titles all the space right of the back button.
        top.addView(titles, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(top, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER_VERTICAL);
        bottom.setBackgroundColor(0x66000000);
        bottom.setPadding(pad, pad, pad, pad);
        mIvPlay = new ImageView(context);
        mIvPlay.setImageResource(android.R.drawable.ic_media_play);
        bottom.addView(mIvPlay, new LinearLayout.LayoutParams(dp(32), dp(32)));
        View space = new View(context);
        // A 1px-high spacer with weight 1 pushes the full-screen button to the right edge.
        bottom.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        mIvFullScreen = new ImageView(context);
        mIvFullScreen.setImageResource(android.R.drawable.ic_menu_crop);
        bottom.addView(mIvFullScreen, new LinearLayout.LayoutParams(dp(32), dp(32)));
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        mIvPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle reads the tracked flag, not the player's own state.
                if (isPausePlayer()) {
                    start();
                } else {
                    pause();
                }
            }
        });
        mIvFullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFullScreenClickListener != null) {
                    mFullScreenClickListener.changeScreen();
                }
            }
        });
    }

    private int dp(int dp) {
        // Rounds to the nearest pixel: 32dp at density 1.33 is 42.56, which becomes 43.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setFullScreenClickListener(fullScreenClickListener listener) {
        mFullScreenClickListener = listener;
    }

    public void setStatusListener(StatusListener listener) {
        mStatusListener = listener;
    }

    public void setIvLeftClickListener(OnClickListener listener) {
        mIvLeft.setOnClickListener(listener);
    }

    public void setText(String title, String subtitle) {
        mTvTitle.setText(title);
        mTvSubtitle.setText(subtitle);
    }

    public void setVideoUrl(String url) {
        mVideoUrl = url;
    }

    /**
     * Loads the url set by setVideoUrl and plays it when it is ready.
     */
    public void initAndStart() {
        // The player and its listeners are made once and reused; later calls only prepare the
        // current URL again.
        if (mPlayer == null) {
            mPlayer = new AliVcMediaPlayer(getContext(), mSurfaceView);
            mPlayer.setPreparedListener(new AliVcMediaPlayer.MediaPlayerPreparedListener() {
                @Override
                public void onPrepared() {
                    // Player callbacks are posted to the view's UI thread before they touch the
                    // icon or the listener.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setPlaying(true);
                        }
                    });
                }
            });
            mPlayer.setCompletedListener(new AliVcMediaPlayer.MediaPlayerCompletedListener() {
                @Override
                public void onCompleted() {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setPlaying(false);
                        }
                    });
                }
            });
            // An error ends like a stop: the icon returns to play and PAUSED is reported, with no
            // message.
            mPlayer.setErrorListener(new AliVcMediaPlayer.MediaPlayerErrorListener() {
                @Override
                public void onError(int what, int extra) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setPlaying(false);
                        }
                    });
                }
            });
        }
        // The playing flag turns true only in the prepared callback, not here.
        mPlayer.prepareAndPlay(mVideoUrl);
    }

    private void setPlaying(boolean playing) {
        mPlaying = playing;
        mIvPlay.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        if (mStatusListener != null) {
            // The value returned by notifyStatus is ignored.
            mStatusListener.notifyStatus(playing ? STATUS_PLAYING : STATUS_PAUSED);
        }
    }

    /**
     * True while nothing is playing.
     */
    public boolean isPausePlayer() {
        return !mPlaying;
    }

    public void start() {
        // Without a player, start prepares the set URL and returns, and the prepared callback
        // reports playing later; with no URL it does nothing.
        if (mPlayer == null) {
            if (mVideoUrl != null) {
                initAndStart();
            }
            return;
        }
        mPlayer.play();
        setPlaying(true);
    }

    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
        // The flag and icon change even when no player exists yet.
        setPlaying(false);
    }

    /**
     * Pauses for the screen (leaving it, or another sound starting); onResume plays on.
     */
    public void onPasue() {
        // Only a playing video is marked for resume, so a video the user paused stays paused after
        // onResume.
        if (mPlaying) {
            mResumeOnStart = true;
            pause();
        }
    }

    public void onResume() {
        if (mResumeOnStart) {
            mResumeOnStart = false;
            start();
        }
    }

    public void onStart() {
        // onStart and onStop reuse the resume and pause logic. Calling both onPasue and onStop
        // does no harm: the second call sees nothing playing and keeps the resume mark.
        onResume();
    }

    public void onStop() {
        onPasue();
    }

    public void onDestroy() {
        // Clearing the resume mark stops a later onResume from restarting; dropping the player
        // makes the next start build a new one.
        mResumeOnStart = false;
        if (mPlayer != null) {
            mPlayer.destroy();
            mPlayer = null;
        }
        mPlaying = false;
    }
}
