// Stand-in for the Aliyun player SDK's com.alivc.player.AliVcMediaPlayer (not served from Maven
// Central). init records the business id and asks the app's AccessKeyCallback for its key (there
// is no licence server to show it to); a player plays a stream or file url through
// android.media.MediaPlayer onto the SurfaceView it is given.
package com.alivc.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class AliVcMediaPlayer {
    private static final String TAG = "AliVcMediaPlayer";

    private static String sBusinessId;
    private static AccessKey sAccessKey;

    public interface MediaPlayerPreparedListener {
        void onPrepared();
    }

    public interface MediaPlayerCompletedListener {
        void onCompleted();
    }

    public interface MediaPlayerErrorListener {
        void onError(int what, int extra);
    }

    public static void init(Context context, String businessId, AccessKeyCallback accessKeyCallback) {
        sBusinessId = businessId;
        sAccessKey = accessKeyCallback.getAccessToken();
        Log.i(TAG, "init business " + sBusinessId + " key " + (sAccessKey == null ? null : sAccessKey.getAccessId()));
    }

    private final SurfaceView mSurfaceView;
    private MediaPlayer mMediaPlayer;
    private boolean mPrepared;
    private MediaPlayerPreparedListener mPreparedListener;
    private MediaPlayerCompletedListener mCompletedListener;
    private MediaPlayerErrorListener mErrorListener;

    private final SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(holder);
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mMediaPlayer != null) {
                mMediaPlayer.setDisplay(null);
            }
        }
    };

    public AliVcMediaPlayer(Context context, SurfaceView surfaceView) {
        mSurfaceView = surfaceView;
        mSurfaceView.getHolder().addCallback(mSurfaceCallback);
    }

    public void setPreparedListener(MediaPlayerPreparedListener listener) {
        mPreparedListener = listener;
    }

    public void setCompletedListener(MediaPlayerCompletedListener listener) {
        mCompletedListener = listener;
    }

    public void setErrorListener(MediaPlayerErrorListener listener) {
        mErrorListener = listener;
    }

    /** Loads url and plays it as soon as it is ready. */
    public void prepareAndPlay(String url) {
        releasePlayer();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        SurfaceHolder holder = mSurfaceView.getHolder();
        if (holder.getSurface() != null && holder.getSurface().isValid()) {
            mMediaPlayer.setDisplay(holder);
        }
        final MediaPlayer player = mMediaPlayer;
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mMediaPlayer) {
                    return;
                }
                mPrepared = true;
                mp.start();
                if (mPreparedListener != null) {
                    mPreparedListener.onPrepared();
                }
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp == mMediaPlayer && mCompletedListener != null) {
                    mCompletedListener.onCompleted();
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mMediaPlayer && mErrorListener != null) {
                    mErrorListener.onError(what, extra);
                }
                return true;
            }
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            Log.e(TAG, "cannot play " + url, e);
            if (mErrorListener != null) {
                mErrorListener.onError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void play() {
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.start();
        }
    }

    public void pause() {
        if (mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }




    /** Stops playing and lets go of the surface; the player cannot be used afterwards. */
    public void destroy() {
        releasePlayer();
        mSurfaceView.getHolder().removeCallback(mSurfaceCallback);
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
    }
}
