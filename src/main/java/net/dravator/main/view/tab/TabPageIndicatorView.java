/*
 * Places a TabIndicator between two arrow ImageViews, with colors, arrow images and a background
 * read from the tabPagerStyleable attributes. The indicator joins the layout only when it reports
 * its total text width through the requestLayout callback. When the arrow attribute is true,
 * scroll-stop statuses from the indicator decide which arrows show; otherwise both stay invisible.
 * Tab selection, adapter and listener calls pass straight through to the indicator.
 */
package net.dravator.main.view.tab;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import net.dravator.aizhoukou.activity.R;
import net.dravator.temp.help.ScreenSize;
import net.dravator.temp.view.tab.TabIndicator;

/**
 * 带左右箭头的标签指示器，自动适应宽度
 */
public class TabPageIndicatorView extends RelativeLayout {

	// 屏幕宽度
	private int ScreenWidth;
	// 左箭头
	public static final int resLeftArrowId = 1;

	// 右箭头
	public static final int resRightArrowId = 2;

	private TabIndicator tabPageIndicator;

	private ImageView leftImageView;

	private ImageView rightImageView;

	private boolean visiableArrow;

	private Context context;

	public TabPageIndicatorView(Context context, AttributeSet attributeSet) {

		super(context, attributeSet);
		ScreenWidth = ScreenSize.getDisplay(context).getWidth();
		this.context = context;
		// Attributes are read by index, and index 3 is skipped. Colors default to black and
		// resource ids to 0.
		TypedArray att = context.obtainStyledAttributes(attributeSet,R.styleable.tabPagerStyleable);
		visiableArrow = att.getBoolean(0, false);
		int selectedTabColor = att.getColor(1, Color.parseColor("#000000"));
		int defaultTabColor = att.getColor(2,Color.parseColor("#000000"));
		int leftArrawResId = att.getResourceId(4, 0);
		int rightArrawResId = att.getResourceId(5, 0);
		int tabScrollViewBgId = att.getResourceId(6, 0);
		att.recycle();
		
		tabPageIndicator= new TabIndicator(getContext(), selectedTabColor, defaultTabColor);
		
		tabPageIndicator.setBackgroundResource(tabScrollViewBgId);
		tabPageIndicator.setPadding(5, 0, 5, 0);
		// Both arrows must exist before the code below, which sets their visibility directly.
		addArrow(leftArrawResId, true);
		addArrow(rightArrawResId, false);
		tabPageIndicator.setITabIndicatorListener(new TabIndicator.ITabIndicatorListener() {
			
			@Override
			public void requestLayout(int textsWidth) {
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
				// With a screen 720 wide, a text width of 400 reaches 360, so the indicator is
				// fitted between the arrows. A width of 300 only centers it.
				if (textsWidth>=ScreenWidth/2) {
				layoutParams.addRule(RelativeLayout.LEFT_OF, resRightArrowId);
				layoutParams.addRule(RelativeLayout.RIGHT_OF, resLeftArrowId);
				}
				layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				// This is where the indicator is first added; until the callback runs, it has no
				// parent or RelativeLayout params.
				addView(tabPageIndicator, layoutParams);
				
			}
		});
		if (!visiableArrow) {
			leftImageView.setVisibility(View.INVISIBLE);
			rightImageView.setVisibility(View.INVISIBLE);
		}else{
			initTabScorllListener();
		}
	}

	/**
	 * 创建箭头按钮功能
	 */
	private void addArrow(int res, boolean isLeftAddRule) {
		ImageView imageView = new ImageView(getContext());
		imageView.setImageResource(res);
		imageView.setOnClickListener(new ArrowClickListener(isLeftAddRule));
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.rightMargin = 2;
		layoutParams.leftMargin = 2;
		if (isLeftAddRule) {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			// The fixed ids 1 and 2 let the indicator's LEFT_OF and RIGHT_OF rules point at these
			// arrows.
			imageView.setId(resLeftArrowId);
			leftImageView = imageView;
		} else {
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			imageView.setId(resRightArrowId);
			rightImageView = imageView;
			// The right arrow starts hidden; only scroll statuses 0 and 1 make it visible.
			rightImageView.setVisibility(View.INVISIBLE);
		}
		addView(imageView, layoutParams);
	}

	/**
	 * 设置箭头是否显示
	 */
	public void initTabScorllListener() {
		tabPageIndicator.setScrollListener(new TabIndicator.IScrollListener() {

			@Override
			public void scrollStop(int scrollStatus) {
				if (visiableArrow) {
					// Status 0 shows only the right arrow, 1 shows both, and 2 shows only the
					// left. Any other value removes both arrows with GONE.
					switch (scrollStatus) {
					case 0:
						leftImageView.setVisibility(View.INVISIBLE);
						rightImageView.setVisibility(View.VISIBLE);
						break;

					case 1:
						rightImageView.setVisibility(View.VISIBLE);
						leftImageView.setVisibility(View.VISIBLE);
						break;
					case 2:
						rightImageView.setVisibility(View.INVISIBLE);
						leftImageView.setVisibility(View.VISIBLE);
						break;
					default:
						rightImageView.setVisibility(View.GONE);
						leftImageView.setVisibility(View.GONE);
						
						// The cast depends on the indicator having been added through the
						// requestLayout callback with RelativeLayout params. It narrows the
						// margins to 5 once the arrows are gone.
						RelativeLayout.LayoutParams rlParams = (android.widget.RelativeLayout.LayoutParams) tabPageIndicator.getLayoutParams();
						rlParams.leftMargin=5;
						rlParams.rightMargin=5;
						tabPageIndicator.setLayoutParams(rlParams);
						
						break;
					}
				}
			}
		});
	}

	public void setCurrentTab(int selectIndex) {
		tabPageIndicator.preClickTab(selectIndex);
	}

	public void setBaseAdapter(BaseAdapter baseAdapter) {
		tabPageIndicator.setBaseAdapter(baseAdapter);
	}

	public void setOnTabSeselectedListener(
			TabIndicator.OnTabSeselectedListener onTabSeselectedListener) {
		tabPageIndicator.setOnTabReselectedListener(onTabSeselectedListener);
	}

	/**
	 * 箭头点击时间
	 * 需要实现点击事件的实现
	 */
	public class ArrowClickListener implements OnClickListener {

		/**
		 * Records which arrow this listener belongs to, passed from addArrow's isLeftAddRule.
		 */
		boolean isLeft;

		public ArrowClickListener(boolean isLeft) {
			this.isLeft = isLeft;
		}

		@Override
		public void onClick(View v) {
			if (isLeft) {
			}
		}
	}
}
