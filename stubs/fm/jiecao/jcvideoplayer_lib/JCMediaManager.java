// Stand-in for the jiecao video player's fm.jiecao.jcvideoplayer_lib.JCMediaManager (the served
// versions lack this API): the one android.media.MediaPlayer all players share, and the player
// that currently owns it.
package fm.jiecao.jcvideoplayer_lib;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class JCMediaManager implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {
    private static JCMediaManager instance;

    public MediaPlayer mediaPlayer;
    /** The player whose url mediaPlayer plays; it gets the player's events. */
    JCVideoPlayer owner;

    private JCMediaManager() {
    }

    public static synchronized JCMediaManager intance() {
        if (instance == null) {
            instance = new JCMediaManager();
        }
        return instance;
    }

    /** Drops what was playing and starts loading url for the given player. */
    void prepare(String url, JCVideoPlayer player) {
        releaseMediaPlayer();
        owner = player;
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        try {
            mediaPlayer.setDataSource(url);
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            e.printStackTrace();
            player.onPlayError();
        }
    }

    void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        owner = null;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (owner != null && mp == mediaPlayer) {
            owner.onPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (owner != null && mp == mediaPlayer) {
            owner.onAutoCompletion();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (owner != null && mp == mediaPlayer) {
            owner.onPlayError();
        }
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (owner != null && mp == mediaPlayer) {
            owner.onBufferingUpdate(percent);
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (owner != null && mp == mediaPlayer) {
            owner.onVideoSizeChanged(width, height);
        }
    }
}
