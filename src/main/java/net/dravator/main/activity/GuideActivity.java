/*
 * Shows a first-run guide: four drawable images, each on its own inflated page, paged through a
 * ViewPager via GuideAdapter. onCreate reads an optional skipTag extra, then initData builds the
 * pages; only the last page's enter button is wired to onClick. That click either just closes the
 * guide, when skipTag was "skipTag", or opens the home screen picked by Appconfig.homeTemplate and
 * then closes. The same skipTag decides what onKeyBack returns.
 */
package net.dravator.main.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.InputStream;
import java.util.ArrayList;

import net.dravator.dangzeng.R;
import net.dravator.main.common.Appconfig;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.adapter.GuideAdapter;

public class GuideActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Page order follows this array; its length sets the page count and which page gets the enter
     * button.
     */
    private int[] welcomeIcon = new int[] {
            R.drawable.guide_one,
            R.drawable.guide_two,
            R.drawable.guide_three, R.drawable.guide_four, };

    private Bundle _mBundle;

    private ViewPager guideViewPager;

    private ArrayList<View> alViews;

    /**
     * Stays "" when the launch has no extras; otherwise it holds the extra's text, and only the
     * exact value "skipTag" changes behavior.
     */
    private String skipTag = "";

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (guideViewPager != null) {
            guideViewPager.removeAllViews();
            guideViewPager.destroyDrawingCache();
        }
        // The pages are kept while the guide is paused, and let go here with it.
        if (alViews != null) {
            alViews.clear();
        }

    }

    /**
     * Decodes a raw resource as RGB_565, two bytes a pixel instead of four, with purgeable and
     * input-shareable options; a missing id is printed and gives null.
     */
    public Drawable dreadDrawable(Context context, int id) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream is = null;
        try {
            is = context.getResources().openRawResource(id);
            return new BitmapDrawable(BitmapFactory.decodeStream(
                    is, null, options));

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();

            return null;
        } finally {
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate(Bundle arg0) {
        // The no-title feature has to be requested before setContentView adds content, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(net.dravator.aizhoukou.activity.R.layout.activity_noviceguide);
        super.onCreate(arg0);
        _mBundle = this.getIntent().getExtras();
        if (_mBundle != null) {
            // A missing key gives null, and null + "" is the text "null", so it still never equals
            // "skipTag".
            skipTag = _mBundle.getString("skipTag") + "";
        }
        initData();
    }

    public void initData() {
        guideViewPager = (ViewPager) findViewById(net.dravator.aizhoukou.activity.R.id.guideViewPager);
        alViews = new ArrayList<View>();
        alViews.clear();
        RelativeLayout vp;
        int imgId;
        LayoutInflater mLi = LayoutInflater.from(this);
        int count = welcomeIcon.length;
        for (int i = 0; i < count; i++) {
            imgId = welcomeIcon[i];
            vp = (RelativeLayout) mLi.inflate(
                    net.dravator.aizhoukou.activity.R.layout.item_guide_item, null);
            // Each page is tagged with its index as a string, "0" to "3" for the four images.
            vp.setTag("" + i);
            ImageView ad = (ImageView) vp
                    .findViewById(net.dravator.aizhoukou.activity.R.id.GuideImg);
            ad.setImageResource(imgId);
            Button enterBtn = (Button) vp
                    .findViewById(net.dravator.aizhoukou.activity.R.id.EnterAppBtn);
            // only the last page shows the enter button
            if (i == count - 1) {
                enterBtn.setOnClickListener(this);
                enterBtn.setVisibility(View.VISIBLE);
            } else {
                enterBtn.setVisibility(View.GONE);
            }
            alViews.add(vp);
        }

        GuideAdapter myAdapter = new GuideAdapter(alViews);
        guideViewPager.setAdapter(myAdapter);
        myAdapter.notifyDataSetChanged();
        guideViewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        int getId = v.getId();
        if (getId == net.dravator.aizhoukou.activity.R.id.EnterAppBtn) {
            // A guide opened with skipTag only closes; otherwise a home screen is started first,
            // so either way the guide ends.
            if (skipTag.equals("skipTag")) {
                finishactivity(this);
            }
			else {
				if (Appconfig.homeTemplate == Appconfig.AppHomeTemplate.TEMPLATELEFTRIGHT) {
					FragmentHomeActivity.launcher(this, FragmentHomeActivity.class, null);
				} else {
					HomeActivity.launcher(this);
				}
			}

            finishactivity(this);
        }

    }

    @Override
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        // Returns false only for the skipTag launch and true for every other one; the result goes
        // back to BaseActivity's key handling.
        if (skipTag.equals("skipTag")) {
            return false;
        }
        return true;
    }

}
