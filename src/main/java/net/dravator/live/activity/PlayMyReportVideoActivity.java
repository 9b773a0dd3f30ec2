/*
 * Plays one video in the JCVideoPlayerStandard view, taking its URI and title from the launching
 * intent. With the "isInLocale" extra set, it reads the local video's extras and offers only a
 * back button. Otherwise it reads "videoUri" and "videoName", changes the title text size and adds
 * a right-hand action. That action returns result code 200 to the caller before closing.
 */
package net.dravator.live.activity;

import android.content.Intent;
import android.view.View;
import android.widget.MediaController;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import mobile.xinhuamm.common.util.UiUtils;

import net.dravator.aizhoukou.activity.R;

public class PlayMyReportVideoActivity extends BaseActivity {
    private String  videoUri;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_play_myreport_video;
    }

    @Override
    public void onActivityCreatedCallBack() {
        // initView must run before setUp because it fills videoUri; if the extra is absent, setUp
        // receives null.
        initView();
        MediaController mc = new MediaController(this);
       JCVideoPlayerStandard jvp = (JCVideoPlayerStandard) findViewById(R.id.custom_videoplayer_standard);
        jvp.setUp(videoUri,"");
    }

    private void initView() {
        //来自于本地上传
        Intent intent = getIntent();
        // A missing flag defaults to false, so the remote branch with the delete action is the
        // default.
        boolean isInLocale = intent.getBooleanExtra("isInLocale",false);
        if (isInLocale){
            videoUri = intent.getStringExtra("videoInLocaleDetail");
            String videoInLocaleName = intent.getStringExtra("videoInLocaleName");
            getTitleActionBar().setTitleBar(videoInLocaleName);
            getTitleActionBar().getImgLeft().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishactivity(PlayMyReportVideoActivity.this);
                }
            });
        }else {
            String videoName = intent.getStringExtra("videoName");
            videoUri = intent.getStringExtra("videoUri");
            getTitleActionBar().getTvTitle().setTextSize(UiUtils.px2dp(this,50));
            getTitleActionBar().setTitleBar(videoName);
            getTitleActionBar().getImgLeft().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishactivity(PlayMyReportVideoActivity.this);
                }
            });
            getTitleActionBar().setTvRight("删除", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Result code 200 with no data is the only signal the caller gets; the back
                    // arrow finishes without setting any result.
                    setResult(200);
                    finishactivity(PlayMyReportVideoActivity.this);
                }
            });
        }
    }

}
