/*
 * Plays one audio address with MediaPlayer inside an inflated layout and animates the play icon
 * while sound runs. A caller sets the address and, if it wants, a duration label, then calls
 * mediaPlayerStart. mediaPlayerStop is also reached on completion; it halts and releases the
 * player and restores the first icon frame. The player field is non-null only between a start and
 * the next stop, and isPlaying relies on that.
 */
package net.dravator.live.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;

import mobile.xinhuamm.common.util.ToastUtils;

import net.dravator.aizhoukou.activity.R;

import org.feezu.liuli.timeselector.Utils.TextUtil;

/**
 * 音频播放控件
 */
public class AudioPlayView extends LinearLayout {

    private Context mContext;
    private ImageView ivPlayAudio;
    private TextView tvDuration;
    private MediaPlayer mediaPlayer;
    private String audioUrl;
    private Drawable[] animPlayImages;
    /**
     * Index of the next animation frame; the runnable keeps it within 0..3 for the four-entry
     * frame array.
     */
    int animCount = 0;

    private Handler playAudioAnimHandler = new Handler();
    private Runnable playAudioAnimRuanble = new Runnable() {
        @Override
        public void run() {
            // Wraps after the fourth frame: indexes run 0,1,2,3, and the next run sees 4 and
            // resets to 0, so one cycle takes 1.2 s at 300 ms per frame.
            if (animCount > 3) {
                animCount = 0;
            }
            ivPlayAudio.setImageDrawable(animPlayImages[animCount]);
            animCount++;
            // Reposts itself, so the loop runs until mediaPlayerStop removes the callback.
            playAudioAnimHandler.postDelayed(playAudioAnimRuanble, 300);
        }
    };

    public AudioPlayView(Context context) {
        super(context);
        mContext = context;
        initView();
        initData();
    }

    public AudioPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        initData();
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public void setDuration(String duration) {
        tvDuration.setVisibility(VISIBLE);
        // Appends a double-quote mark to the given text, e.g. "15" is displayed as 15".
        tvDuration.setText(duration + "\"");
    }

    private void initData() {
        // The array order is the order the animation steps through; index 0's image is also the
        // idle icon that mediaPlayerStop restores.
        animPlayImages = new Drawable[] { getResources().getDrawable(R.mipmap.audio_play_icon_01), getResources().getDrawable(R.mipmap.audio_play_icon_02), getResources().getDrawable(R.mipmap.audio_play_icon_03), getResources().getDrawable(R.mipmap.audio_play_icon_04) };
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.audio_play_view, null);
        ivPlayAudio = (ImageView) view.findViewById(R.id.iv_play_audio);
        tvDuration = (TextView) view.findViewById(R.id.tv_duration);
        addView(view);
    }

    public void mediaPlayerStart() {
        if (TextUtil.isEmpty(audioUrl)) {
            ToastUtils.showShort(mContext, "播放地址为空");
        }
        else {
            // A running player is stopped first, which releases it and nulls the field, so the
            // branch below builds a fresh instance.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayerStop();
            }
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            } else {
                // A player that is non-null but not playing, e.g. after a failed prepare, is reset
                // to idle so setDataSource can be called again.
                mediaPlayer.reset();
            }
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayerStop();
                }
            });
            try {
                mediaPlayer.setDataSource(mContext, Uri.parse(audioUrl));
                // prepare blocks the calling thread until the source is ready; on IOException only
                // the stack trace is printed, playback does not start and no animation is posted.
                mediaPlayer.prepare();
                mediaPlayer.start();
                playAudioAnimHandler.post(playAudioAnimRuanble);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isPlaying() {
        return (mediaPlayer != null && mediaPlayer.isPlaying());
    }

    public void mediaPlayerStop() {
        // Cancels the pending frame before setting the idle icon, so a queued frame cannot
        // overwrite it.
        playAudioAnimHandler.removeCallbacks(playAudioAnimRuanble);
        ivPlayAudio.setImageDrawable(getResources().getDrawable(R.mipmap.audio_play_icon_01));
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            // Nulling after release makes the next start build a new player and makes isPlaying
            // report false.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
