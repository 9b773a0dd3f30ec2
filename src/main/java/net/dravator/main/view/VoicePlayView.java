/*
 * Plays one audio source from a URL through a MediaPlayer, with an inflated layout that holds a
 * play/pause button, a seek bar and a time label. setVoiceUrl builds and synchronously prepares a
 * fresh player. The button then toggles between play and pause. While playing, a handler message
 * repeats every second to copy the duration and position into the bar and the label. The host must
 * forward its lifecycle to onPause, onResume and onDestory, which share progress and isPlaying to
 * restart at the saved position or to release the player.
 */
package net.dravator.main.view;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.io.IOException;

import net.dravator.aizhoukou.activity.R;

public class VoicePlayView extends LinearLayout {

	private RelativeLayout llVioceLayout;
	private SeekBar seekBarVoice;
	private ImageButton ibtnPlayVoice;
	// 声音播放
	private MediaPlayer mPlayer;
	/**
	 * Position in milliseconds. onPause saves it and each updateUi refreshes it; onResume restarts
	 * playback only when it is above zero.
	 */
	private int progress = 0;
	/**
	 * Duration in milliseconds, also set as the seek bar maximum, so bar units are milliseconds.
	 */
	private int totalLength = -1;
	// 声音播放
	private boolean isPlaying;
	/**
	 * Formatted duration text; it stays "00:00" until the first updateUi tick.
	 */
	private String totalTimeInfo = "00:00";
	private String voiceUrl;
	private TextView tvVoiceTime;
	private LayoutInflater mInflater;
	private Context context;
	
	public VoicePlayView(Context context) {
		super(context);
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initView();
	}

	public VoicePlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		initView();
	}
	
	private void initView() {
		addView(this.mInflater.inflate(R.layout.voice_play_view_layout,null));
		llVioceLayout = (RelativeLayout) findViewById(R.id.llVioceLayout);
		seekBarVoice = (SeekBar) findViewById(R.id.seekBarVoice);
		ibtnPlayVoice = (ImageButton) findViewById(R.id.ibtnPlayVoice);
		ibtnPlayVoice.setClickable(false);
		tvVoiceTime = (TextView) findViewById(R.id.tvVoiceTime);
		ibtnPlayVoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Does nothing if pressed before setVoiceUrl has created a player; setting this
				// listener makes the button clickable again.
				if (mPlayer == null) {
					return;
				}
				if (mPlayer.isPlaying()) {
					mPlayer.pause();
					ibtnPlayVoice.setImageResource(R.drawable.voice_play_click);
				} else {
					mPlayer.start();
					// Clearing pending ticks before sending one keeps a single one-second update
					// loop, even if play is pressed repeatedly.
					handler.removeMessages(1);
					handler.sendEmptyMessage(1);
					ibtnPlayVoice.setImageResource(R.drawable.voice_pause_normal);
				}
				// Toggled rather than read back from the player; onResume relies on this flag to
				// decide whether to restart.
				isPlaying = !isPlaying;
			}
		});
		
		seekBarVoice
		.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar v) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar v) {

			}

			@Override
			public void onProgressChanged(SeekBar v, int progress,
					boolean byUser) {
				// Progress maps directly to a seekTo position because the bar maximum is the
				// duration in ms. The byUser check stops updateUi's own setProgress calls from
				// seeking.
				if (mPlayer != null && byUser) {
					mPlayer.seekTo(progress);
				}
			}
		});
	}
	
	public void setVoiceUrl(String voiceUrl){
		this.voiceUrl = voiceUrl;
		initMediaPlayer();
	}
	
	public void initMediaPlayer() {
		try {
			// The previous player is released before a new one is built, so the old instance does
			// not keep holding its resources.
			if (mPlayer != null) {
				mPlayer.release();
				mPlayer = null;
				System.gc();
			}
			mPlayer = new MediaPlayer();
			mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mPlayer.setDataSource(voiceUrl);
			// prepare() blocks the calling thread until the source is ready, so loading a network
			// URL delays the caller.
			mPlayer.prepare();
			// Shows "00:00/" with the last known duration text, which is still "00:00" for the
			// first source.
			Message msg = initHandle.obtainMessage(0);
			msg.obj = "00:00/" + totalTimeInfo;
			initHandle.sendMessage(msg);

			mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					// Stops the tick loop and puts the button, bar and label back to their start
					// state, showing the full duration on both sides.
					isPlaying = false;
					handler.removeMessages(1);
					ibtnPlayVoice.setImageResource(R.drawable.voice_play_click);
					progress = 0;
					seekBarVoice.setProgress(progress);
					tvVoiceTime.setText(totalTimeInfo + "/" + totalTimeInfo);
				}
			});
			
			mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				public boolean onError(MediaPlayer mp, int what, int extra) {
					// reset() returns the player to idle. Returning false makes MediaPlayer also
					// call the completion listener, which resets the controls.
					mp.reset();
					return false;
				}
			});
			mPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
				@Override
				public boolean onInfo(MediaPlayer mp, int what, int extra) {
					switch (what) {
					case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
						ibtnPlayVoice.setClickable(true);
						llVioceLayout.setVisibility(View.VISIBLE);
						break;
					}
					return true;
				}
			});
			mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					if (handler != null) {
						handler.removeMessages(1);
						handler.sendEmptyMessageDelayed(1, 2000);
					}
				}
			});
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Message 1 drives the progress loop: each tick refreshes the UI and schedules the next tick
	 * in 1000 ms, until removeMessages(1) stops it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				updateUi(true);
				handler.sendEmptyMessageDelayed(1, 1000);
			}
		}
	};
	
	public void onPause() {
		try {
			if (mPlayer != null) {
				if (mPlayer.isPlaying()) {
					ibtnPlayVoice.setImageResource(R.drawable.voice_play_click);
					// The position is kept for onResume. isPlaying is left true, which is how
					// onResume knows to restart.
					progress = mPlayer.getCurrentPosition();
					handler.removeMessages(1);
					mPlayer.pause();
				}
			}
		} catch (Exception e) {
		}
	}
	
	public void onResume() {
		if (progress > 0) {
			if (isPlaying) {
				try {
					// The player is reset and reloaded from voiceUrl, then started and moved to
					// the saved position.
					mPlayer.reset();
					mPlayer.setDataSource(voiceUrl);
					// Prepared synchronously, as in initMediaPlayer, so start() and seekTo() find
					// the player prepared.
					mPlayer.prepare();
					mPlayer.start();
					mPlayer.seekTo(progress);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	public void onDestory() {
		// 释放声音
		try {
			handler.removeMessages(1);
			if (mPlayer != null) {
				mPlayer.release();
				mPlayer = null;
				System.gc();
			}
		} catch (Exception e) {
		}
	}	
	
	public void preparePlayer() {
		try {
			if (mPlayer != null) {
				mPlayer.prepare();
			}
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	private Handler initHandle = new Handler() {
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			if (msg.what == 0) {
				// Displays whatever text msg.obj carries, such as "00:00/00:00".
				tvVoiceTime.setText("" + msg.obj);
			}
		};
	};
	
	private void updateUi(boolean isPlaying) {
		// Duration and position are read again on every tick, so the bar maximum follows the
		// player's current value.
		totalLength = mPlayer.getDuration();
		totalTimeInfo = getDuration(totalLength);
		progress = mPlayer.getCurrentPosition();
		seekBarVoice.setMax(totalLength);
		String nowTime = "00:00";
		if (isPlaying) {
			nowTime = getTime(mPlayer.getCurrentPosition());
		}
		seekBarVoice.setProgress(progress);
		tvVoiceTime.setText(nowTime + "/" + totalTimeInfo);
	}
	
	private String getDuration(long duration) {
		return getTime((int) (duration < 0 ? 0 : duration));
	}
	
	/**
	 * Splits milliseconds into zero-padded parts, e.g. 3725000 gives hour 1, minute 2, second 5,
	 * so "01:02:05"; 65000 has no hour and gives "01:05".
	 */
	public static String getTime(int time) {
		int ss = 1000;
		int mi = ss * 60;
		int hh = mi * 60;
		long hour = (time) / hh;
		long minute = (time - hour * hh) / mi;
		long second = (time - hour * hh - minute * mi) / ss;
		String strHour = hour < 10 ? "0" + hour : hour + "";
		String strMinute = minute < 10 ? "0" + minute : minute + "";
		String strSecond = second < 10 ? "0" + second : second + "";
		return hour > 0 ? (strHour + ":" + strMinute + ":" + strSecond)
				: (strMinute + ":" + strSecond);
	}
}
