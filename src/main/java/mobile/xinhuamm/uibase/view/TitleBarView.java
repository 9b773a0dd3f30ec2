/*
 * Gives typed access to the title bar views inside a window, with setters for their text, images,
 * backgrounds and click handlers. Each getter looks its view up in the window on first call and
 * caches it in the fields declared at the end, so later calls skip findViewById. With a null
 * window the getters return null and the setters, which dereference them, fail. Some setters
 * return this so calls can be chained.
 */
package mobile.xinhuamm.uibase.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobile.xinhuamm.common.util.TextDrawableUnits;
import mobile.xinhuamm.ui.R;

public class TitleBarView {

    /**
     * Source of every view lookup; if null, no view is ever found.
     */
    private Window window;

    public TitleBarView(Window window) {
        this.window = window;
    }

    public RelativeLayout getTitleBar() {
        if (titleBar == null && window != null) {
            titleBar = (RelativeLayout) window.findViewById(R.id.titleBar);
        }
        return this.titleBar;
    }

    /**
     * Unlike getTitleBar, getTvTitle and getTvRight, this getter also makes its view visible on
     * first lookup, so just asking for it shows it; getTvLeft and getTvRight_more do the same.
     */
    public ImageView getImgLeft() {
        if (imgLeft == null && window != null) {
            imgLeft = (ImageView) window.findViewById(R.id.imgLeft);
            imgLeft.setVisibility(View.VISIBLE);
        }
        return this.imgLeft;
    }

    public TextView getTvLeft() {
        if (tvLeft == null && window != null) {
            tvLeft = (TextView) window.findViewById(R.id.tvLeft);
            tvLeft.setVisibility(View.VISIBLE);
        }
        return this.tvLeft;
    }

    public TextView getTvTitle() {
        if (tvTitle == null && window != null) {
            tvTitle = (TextView) window.findViewById(R.id.tvTitle);
        }
        return this.tvTitle;
    }

    public TextView getTvRight_more() {
        if (tvRight_more == null && window != null) {
            tvRight_more = (TextView) window.findViewById(R.id.tvRight_more);
            tvRight_more.setVisibility(View.VISIBLE);
        }
        return this.tvRight_more;
    }

    public TextView getTvRight() {
        if (tvRight == null && window != null) {
            tvRight = (TextView) window.findViewById(R.id.tvRight);
        }
        return this.tvRight;
    }

    /**
     * Text and visibility go through the caching getter, so the view is looked up only once
     * however many setters run.
     */
    public void setTitleBar(CharSequence title) {
        getTvTitle().setText(title);
        getTvTitle().setVisibility(View.VISIBLE);
    }

    public void setTitleBar(int title) {
        getTvTitle().setText(title);
        getTvTitle().setVisibility(View.VISIBLE);
    }

    /**
     * Returns this so calls can chain, for example setImgLeft(...).setTvRight(...); the Drawable
     * overload below returns void.
     */
    public TitleBarView setImgLeft(int resId, View.OnClickListener clickListener) {
        getImgLeft().setVisibility(View.VISIBLE);
        getImgLeft().setImageResource(resId);
        // A null listener leaves any earlier listener in place rather than clearing it; the same
        // holds for every setter here that takes a listener.
        if (clickListener != null) {
            getImgLeft().setOnClickListener(clickListener);
        }
        return this;
    }

    public void setImgLeft(Drawable drawable, View.OnClickListener clickListener) {
        getImgLeft().setImageDrawable(drawable);
        getImgLeft().setVisibility(View.VISIBLE);
        if (clickListener != null) {
            getImgLeft().setOnClickListener(clickListener);
        }
    }

    public void setTvLeft(CharSequence title, View.OnClickListener clickListener) {
        getTvLeft().setText(title);
        getTvLeft().setVisibility(View.VISIBLE);
        if (clickListener != null) {
            getTvLeft().setOnClickListener(clickListener);
        }
    }

    /**
     * The int overloads treat title as a string resource id.
     */
    public void setTvLeft(int title, View.OnClickListener clickListener) {
        getTvLeft().setText(title);
        getTvLeft().setVisibility(View.VISIBLE);
        if (clickListener != null) {
            getTvLeft().setOnClickListener(clickListener);
        }
    }

    /**
     * Sets text and visibility, then hands the context, the same view and leftResId to
     * TextDrawableUnits.setDrawableLeft.
     */
    public TitleBarView setTvLeft(Context context, int title, final int leftResId,
                                  View.OnClickListener clickListener) {
        getTvLeft().setText(title);
        getTvLeft().setVisibility(View.VISIBLE);
        TextDrawableUnits.setDrawableLeft(context, getTvLeft(), leftResId);
        if (clickListener != null) {
            getTvLeft().setOnClickListener(clickListener);
        }
        return this;
    }

    public void setTvRight_more(int resId, View.OnClickListener clickListener) {
        getTvRight_more().setVisibility(View.VISIBLE);
        getTvRight_more().setText(resId);
        if (clickListener != null) {
            getTvRight_more().setOnClickListener(clickListener);
        }
    }

    public void setTvRight_more(Drawable drawable, View.OnClickListener clickListener) {
        getTvRight_more().setVisibility(View.VISIBLE);
        if (clickListener != null) {
            getTvRight_more().setOnClickListener(clickListener);
        }
    }

    public TitleBarView setTvRight(CharSequence title, View.OnClickListener clickListener) {
        getTvRight().setText(title);
        getTvRight().setVisibility(View.VISIBLE);
        if (clickListener != null) {
            getTvRight().setOnClickListener(clickListener);
        }
        return this;
    }

    public void setTvRight(int title, View.OnClickListener clickListener) {
        getTvRight().setText(title);
        getTvRight().setVisibility(View.VISIBLE);
        if (clickListener != null) {
            getTvRight().setOnClickListener(clickListener);
        }
    }

    /**
     * color is a color value, while setTitleBarImagesBg takes a drawable resource id.
     */
    public void setTitleBarColorBg(int color) {
        getTitleBar().setBackgroundColor(color);
    }

    public void setTitleBarImagesBg(int resId) {
        getTitleBar().setBackgroundResource(resId);
    }

    /**
     * Cached views, null until their getter first runs with a non-null window, and read only
     * through those getters.
     */
    private TextView tvLeft;
    private ImageView imgLeft;
    private TextView tvTitle;
    private TextView tvRight_more;
    private TextView tvRight;
    private RelativeLayout titleBar;
}
