package net.dravator.live.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages through pictures (web addresses or local file paths) with a "n/total" indicator below.
 */
public class IndicateViewPager extends FrameLayout {
    private ViewPager mViewPager;
    private TextView mIndicator;
    private final List<String> mImgs = new ArrayList<String>();

    public IndicateViewPager(Context context) {
        super(context);
        init(context);
    }

    public IndicateViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IndicateViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicator = new TextView(context);
        mIndicator.setTextColor(Color.WHITE);
        mIndicator.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        mIndicator.setPadding(pad, pad, pad, pad);
        addView(mIndicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
    }

    /** Shows imgs, opened on the picture at position. */
    public void setImgs(List<String> imgs, int position) {
        mImgs.clear();
        if (imgs != null) {
            mImgs.addAll(imgs);
        }
        mViewPager.setAdapter(new ImgsAdapter());
        if (position >= 0 && position < mImgs.size()) {
            mViewPager.setCurrentItem(position, false);
        }
        showIndicator(mViewPager.getCurrentItem());
    }

    /** Index of the picture on screen. */
    public int getCurrentItem() {
        return mViewPager.getCurrentItem();
    }

    private void showIndicator(int position) {
        mIndicator.setText(mImgs.isEmpty() ? "" : (position + 1) + "/" + mImgs.size());
    }

    private static Uri toUri(String img) {
        if (img.startsWith("/")) {
            return Uri.fromFile(new File(img));
        }
        return Uri.parse(img);
    }

    private class ImgsAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImgs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SimpleDraweeView imageView = new SimpleDraweeView(container.getContext());
            imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            imageView.setImageURI(toUri(mImgs.get(position)));
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
