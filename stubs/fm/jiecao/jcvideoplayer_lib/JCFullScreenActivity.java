// Stand-in for the jiecao video player's fm.jiecao.jcvideoplayer_lib.JCFullScreenActivity (the
// served versions lack it): a landscape, full-screen screen holding one player of the given class
// that starts playing the given url at once; back leaves it.
package fm.jiecao.jcvideoplayer_lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import java.io.Serializable;

public class JCFullScreenActivity extends Activity {
    private static final String EXTRA_URL = "url";
    private static final String EXTRA_PLAYER_CLASS = "playerClass";
    private static final String EXTRA_OBJECTS = "objects";

    private JCVideoPlayer mPlayer;

    public static void toActivity(Context context, String url, Class<? extends JCVideoPlayer> playerClass, Object... objects) {
        Intent intent = new Intent(context, JCFullScreenActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_PLAYER_CLASS, playerClass.getName());
        intent.putExtra(EXTRA_OBJECTS, (Serializable) objects);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        Intent intent = getIntent();
        try {
            mPlayer = (JCVideoPlayer) Class.forName(intent.getStringExtra(EXTRA_PLAYER_CLASS))
                    .getConstructor(Context.class).newInstance(this);
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create the player " + intent.getStringExtra(EXTRA_PLAYER_CLASS), e);
        }
        mPlayer.mIfFullscreen = true;
        setContentView(mPlayer);
        Object[] objects = (Object[]) intent.getSerializableExtra(EXTRA_OBJECTS);
        mPlayer.setUp(intent.getStringExtra(EXTRA_URL), objects);
        mPlayer.report(false, "onEnterFullscreen");
        mPlayer.ivStart.performClick();
    }

    @Override
    public void onBackPressed() {
        mPlayer.backFullscreen();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer.CURRENT_STATE == JCVideoPlayer.CURRENT_STATE_PLAYING) {
            mPlayer.ivStart.performClick();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (JCMediaManager.intance().owner == mPlayer) {
            JCVideoPlayer.releaseAllVideos();
        }
    }
}
