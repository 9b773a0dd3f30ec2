/*
 * Shows a swipeable preview of the image URLs passed in the "ImgsUrlList" extra, opening at the
 * "position" extra, and lets the user delete the current image. The list is edited in place and is
 * always returned in the "imgsUrl" result extra when the screen finishes, so the caller receives
 * the remaining images.
 */
package net.dravator.live.activity;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;

import mobile.xinhuamm.uibase.ioc.ViewInject;

import net.dravator.aizhoukou.activity.R;
import net.dravator.live.view.IndicateViewPager;

public class LookPicsActivity extends BaseActivity {
    @ViewInject(id=R.id.ivp_look_pics)
    private IndicateViewPager indicateViewPager;
    private ArrayList<String> imgsUrl;
    private int position=0;
    @Override
    public int getLayoutResID() {
        return R.layout.activity_look_pics;
    }

    @Override
    public void onActivityCreatedCallBack() {
        initView();
        Intent intent = getIntent();
        if (intent != null) {
            imgsUrl = intent.getStringArrayListExtra("ImgsUrlList");
            position = intent.getIntExtra("position", position);
        }
        // The pager is filled only when at least one URL arrived. Otherwise it stays empty.
        if (imgsUrl!=null&&imgsUrl.size()>0){
            indicateViewPager.setImgs(imgsUrl,position);
        }
    }

    private void initView() {
        getTitleActionBar().setTitleBar("预览");
        getTitleActionBar().getImgLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishactivity(LookPicsActivity.this);
            }
        });
        getTitleActionBar().setTvRight("删除", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteChosedPicture(indicateViewPager.getCurrentItem());
            }
        });
    }
    /**
     * Removes the image at the given index and closes the screen once none remain. Otherwise the
     * index is clamped to the new last item: deleting item 2 of 3 leaves two images and shows
     * index 1.
     */
    public void deleteChosedPicture(int position) {
        int index=position;
        if (imgsUrl!=null&&imgsUrl.size()!=0){
            imgsUrl.remove(position);
        }
        if(imgsUrl==null||imgsUrl.size()==0){
            finish();
        }else {
            if (index>imgsUrl.size()-1){
                index=imgsUrl.size()-1;
            }
            indicateViewPager.setImgs(imgsUrl, index);
            this.position=index;
        }
    }
    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putStringArrayListExtra("imgsUrl", imgsUrl);
        // -1 is Activity.RESULT_OK, so the caller gets an OK result even when nothing was deleted.
        setResult(-1, intent);
        super.finish();
    }
}
