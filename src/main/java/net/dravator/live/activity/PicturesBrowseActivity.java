/*
 * Full-screen image browser. It reads the "imgsUrl" string list and the starting "position"
 * (default 0) from the launching intent and passes both to the IndicateViewPager.
 */
package net.dravator.live.activity;

import android.content.Intent;

import java.util.List;

import mobile.xinhuamm.uibase.ioc.ViewInject;

import net.dravator.aizhoukou.activity.R;
import net.dravator.live.view.IndicateViewPager;

public class PicturesBrowseActivity extends BaseActivity {
    @ViewInject(id = R.id.vp_imgs)
    private IndicateViewPager indicateViewPager;
    private List<String> imgsUrl;
    private int position;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_pictures_browser;
    }

    @Override
    public void onActivityCreatedCallBack() {

        Intent intent = getIntent();
        if (intent != null) {
            imgsUrl = intent.getStringArrayListExtra("imgsUrl");
            position = intent.getIntExtra("position", 0);
        }
        // Without an intent, imgsUrl stays null and position stays 0 when passed on.
        indicateViewPager.setImgs(imgsUrl, position);

    }
}
