/*
 * Horizontally scrolling tab strip built from a BaseAdapter. Each adapter view becomes a tab in an
 * inner LinearLayout, and the strip is rebuilt whenever the adapter reports a change.
 * selectedIndex decides the text colour of every TextView inside every tab, and preClickTab moves
 * the selection and centers the chosen tab. After each build the total tab width is reported, and
 * after each scroll or layout the scroll position is reported as a status code.
 */
package net.dravator.temp.view.tab;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可横向滚动的标签栏: 标签由 BaseAdapter 生成, 选中的标签文字用 selectedColor, 其余用 defaultColor.
 * 标签生成后通过 ITabIndicatorListener 报告总宽度; 滚动或布局时通过 IScrollListener 报告位置
 * (0 在最左, 1 中间, 2 最右, 3 不需要滚动).
 */
public class TabIndicator extends HorizontalScrollView
{
	private LinearLayout tabLayout;
	private int selectedColor;
	private int defaultColor;
	private int selectedIndex = 0;
	private BaseAdapter baseAdapter;
	private ITabIndicatorListener tabIndicatorListener;
	private IScrollListener scrollListener;
	private OnTabSeselectedListener onTabSeselectedListener;

	/**
	 * Rebuilds all tabs on any data change, so every click listener carries the tab's current
	 * position.
	 */
	private final DataSetObserver observer = new DataSetObserver()
	{
		@Override
		public void onChanged()
		{
			buildTabs();
		}
	};

	public TabIndicator(Context context, int selectedColor, int defaultColor)
	{
		super(context);
		this.selectedColor = selectedColor;
		this.defaultColor = defaultColor;
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		tabLayout.setOrientation(LinearLayout.HORIZONTAL);
		addView(tabLayout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void setBaseAdapter(BaseAdapter baseAdapter)
	{
		if (this.baseAdapter != null)
		{
			// Unregistering the old adapter stops it from rebuilding tabs after it has been
			// replaced.
			this.baseAdapter.unregisterDataSetObserver(observer);
		}
		this.baseAdapter = baseAdapter;
		// Requires a non-null adapter.
		baseAdapter.registerDataSetObserver(observer);
		buildTabs();
	}

	private void buildTabs()
	{
		tabLayout.removeAllViews();
		for (int i = 0; i < baseAdapter.getCount(); i++)
		{
			final int position = i;
			// Passing null as convertView makes the adapter supply a fresh view for each tab on
			// every build.
			View tab = baseAdapter.getView(i, null, tabLayout);
			tab.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Selection and scrolling happen before the listener is told, so it sees the
					// updated colors.
					preClickTab(position);
					if (onTabSeselectedListener != null)
					{
						onTabSeselectedListener.onTabSeselected(position);
					}
				}
			});
			tabLayout.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		// Keeps the existing selectedIndex across rebuilds. If the new data has fewer tabs, none
		// is highlighted.
		setTabColors();
		if (tabIndicatorListener != null)
		{
			// Measuring with UNSPECIFIED gives the width all tabs want without limits, even before
			// layout; three 100 px tabs report 300.
			tabLayout.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			tabIndicatorListener.requestLayout(tabLayout.getMeasuredWidth());
		}
	}

	private void setTabColors()
	{
		for (int i = 0; i < tabLayout.getChildCount(); i++)
		{
			setTextColor(tabLayout.getChildAt(i), i == selectedIndex ? selectedColor : defaultColor);
		}
	}

	/**
	 * Recurses through nested groups, so tabs that wrap their text in layouts are colored too.
	 * Views that are neither kind are left as they are.
	 */
	private void setTextColor(View view, int color)
	{
		if (view instanceof TextView)
		{
			((TextView) view).setTextColor(color);
		}
		else if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				setTextColor(group.getChildAt(i), color);
			}
		}
	}

	/**
	 * 选中某个标签并滚动到可见
	 */
	public void preClickTab(int index)
	{
		selectedIndex = index;
		setTabColors();
		final View tab = tabLayout.getChildAt(index);
		// An out-of-range index gives null, so only the colors change and no scroll happens.
		if (tab != null)
		{
			// Deferred to a later turn of the message loop, so a freshly rebuilt strip has a
			// chance to get its positions first.
			post(new Runnable()
			{
				@Override
				public void run()
				{
					// Centers the tab: with view width 400, tab left 500 and tab width 100, the
					// target is 500 - 150 = 350. HorizontalScrollView keeps the result within its
					// scroll range.
					smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
				}
			});
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		reportScroll();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		super.onLayout(changed, l, t, r, b);
		reportScroll();
	}

	private void reportScroll()
	{
		if (scrollListener == null)
		{
			return;
		}
		// Zero or negative means all tabs fit, which is reported as 3.
		int maxScroll = tabLayout.getWidth() - getWidth();
		if (maxScroll <= 0)
		{
			scrollListener.scrollStop(3);
		}
		else if (getScrollX() <= 0)
		{
			// 0 at the left edge, 2 at the right edge, 1 anywhere in between.
			scrollListener.scrollStop(0);
		}
		else if (getScrollX() >= maxScroll)
		{
			scrollListener.scrollStop(2);
		}
		else
		{
			scrollListener.scrollStop(1);
		}
	}

	public void setITabIndicatorListener(ITabIndicatorListener tabIndicatorListener)
	{
		this.tabIndicatorListener = tabIndicatorListener;
	}

	public void setScrollListener(IScrollListener scrollListener)
	{
		this.scrollListener = scrollListener;
	}

	public void setOnTabReselectedListener(OnTabSeselectedListener onTabSeselectedListener)
	{
		this.onTabSeselectedListener = onTabSeselectedListener;
	}

	public interface ITabIndicatorListener
	{
		void requestLayout(int textsWidth);
	}

	public interface IScrollListener
	{
		void scrollStop(int scrollStatus);
	}

	public interface OnTabSeselectedListener
	{
		void onTabSeselected(int position);
	}
}
