/*
 * Plays one fixed remote video full screen in landscape using JCVideoPlayerStandard; the player is
 * set up when the activity is created, and all players are released on pause.
 */
package net.dravator.live.activity;

import android.content.pm.ActivityInfo;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import net.dravator.aizhoukou.activity.R;

public class VideoPlayerActivity extends BaseActivity {

   @Override
   public int getLayoutResID() {
      return R.layout.activity_video_player;
   }

   @Override
   public void onActivityCreatedCallBack() {
      // Requests landscape only when the screen is not already in landscape.
      if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
         setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
      }
      JCVideoPlayerStandard jcVideoPlayerStandard = (JCVideoPlayerStandard) findViewById(
            R.id.custom_videoplayer_standard);
      jcVideoPlayerStandard.setUp(
            "http://2449.vod.myqcloud.com/2449_bfbbfa3cea8f11e5aac3db03cda99974.f20.mp4", "hhhhhhhhhhh");
      jcVideoPlayerStandard.backFullscreen();
   }

   @Override
   protected void onPause() {
      super.onPause();
      // Releasing every player here stops playback once the activity leaves the foreground.
      JCVideoPlayer.releaseAllVideos();
   }
}
