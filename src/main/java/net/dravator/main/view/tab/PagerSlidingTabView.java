/*
 * Puts one single-line TextView tab per adapter page in a horizontal LinearLayout and paints an
 * indicator bar along the bottom edge. It does not listen to the pager itself: the host's page
 * callbacks set currentPosition and currentPositionOffset, and both the strip's scroll and the
 * bar's blended span come from those two values. setViewPager must run after the pager has its
 * adapter, because the tabs are built only then.
 */
package net.dravator.main.view.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A scrolling strip of tab titles over a ViewPager, one tab per page (the adapter's page titles),
 * with a line under the current tab that follows the swipe. The host forwards the pager's page
 * events to onPageSelected, onPageScrolled and onPageScrollStateChanged.
 */
public class PagerSlidingTabView extends HorizontalScrollView {

	private static final int SELECTED_COLOR = 0xFFD32F2F;
	private static final int NORMAL_COLOR = 0xFF333333;

	private LinearLayout tabsContainer;
	private ViewPager pager;
	private int tabCount;
	/**
	 * The page the bar starts from, and how far (0 to 1) the swipe has moved toward the next page;
	 * onDraw blends the two tabs by this fraction.
	 */
	private int currentPosition;
	private float currentPositionOffset;
	private Paint indicatorPaint;
	private int indicatorHeight;
	private int tabPadding;

	public PagerSlidingTabView(Context context) {
		this(context, null);
	}

	public PagerSlidingTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Fill viewport stretches the tab row to the full width when the tabs are narrower than
		// the view; drawing is turned on so onDraw paints the bar.
		setFillViewport(true);
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);
		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(tabsContainer);
		indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				getResources().getDisplayMetrics());
		tabPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14,
				getResources().getDisplayMetrics());
		indicatorPaint = new Paint();
		indicatorPaint.setAntiAlias(true);
		indicatorPaint.setColor(SELECTED_COLOR);
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		currentPosition = pager.getCurrentItem();
		currentPositionOffset = 0f;
		notifyDataSetChanged();
	}

	private void notifyDataSetChanged() {
		// Tabs are rebuilt from scratch from the adapter. A null adapter leaves zero tabs, and a
		// null page title becomes an empty label.
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		tabCount = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < tabCount; i++) {
			CharSequence title = adapter.getPageTitle(i);
			addTab(i, title == null ? "" : title.toString());
		}
		updateTabStyles();
		invalidate();
	}

	private void addTab(final int position, String title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(position);
			}
		});
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		// Inserted at its page index, so child i always stands for page i; onDraw and
		// scrollToChild rely on this.
		tabsContainer.addView(tab, position, lp);
	}

	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// The colour follows the pager's current item, not currentPosition, so it changes when
			// a page is selected, not as the swipe moves.
			tab.setTextColor(i == pager.getCurrentItem() ? SELECTED_COLOR : NORMAL_COLOR);
		}
	}

	private void scrollToChild(int position, int offset) {
		if (tabCount == 0) {
			return;
		}
		View child = tabsContainer.getChildAt(position);
		// Centres the child, shifted by offset, in the view; e.g. left 300, view 600, child 100,
		// offset 0 gives 300 - 250 = 50. scrollTo clamps the value to the scrollable range.
		int newScrollX = child.getLeft() + offset - (getWidth() - child.getWidth()) / 2;
		scrollTo(newScrollX, 0);
	}

	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		currentPosition = position;
		currentPositionOffset = positionOffset;
		if (tabCount > 0) {
			// The offset is the swiped fraction of the left tab's width, so the strip glides
			// between tabs.
			scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position).getWidth()));
		}
		invalidate();
	}

	public void onPageSelected(int position) {
		updateTabStyles();
	}

	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE && pager != null) {
			// When the swipe settles, position and offset snap to the selected page so the bar
			// sits under exactly one tab.
			currentPosition = pager.getCurrentItem();
			currentPositionOffset = 0f;
			scrollToChild(currentPosition, 0);
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (isInEditMode() || tabCount == 0) {
			return;
		}
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float left = currentTab.getLeft();
		float right = currentTab.getRight();
		// Mid-swipe the bar blends toward the next tab; e.g. offset 0.25, tab 0..100, next tab
		// 100..180 gives left 25 and right 120.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			left = currentPositionOffset * nextTab.getLeft() + (1f - currentPositionOffset) * left;
			right = currentPositionOffset * nextTab.getRight() + (1f - currentPositionOffset) * right;
		}
		int height = getHeight();
		canvas.drawRect(left, height - indicatorHeight, right, height, indicatorPaint);
	}
}
