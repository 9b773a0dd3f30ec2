/*
 * A ListView with pull-to-refresh and load-more, built in code. One header row holds the pull area
 * with the custom header views below it, and one footer row holds the load-more hint. onTouchEvent
 * grows the pull area by the finger distance and, on release, either starts a refresh through
 * IXListViewListener.onRefresh or closes the area. Reaching the footer while idle, or tapping it,
 * calls onLoadMore. The caller must end each cycle with stopRefresh or stopLoadMore, because a
 * running refresh or load-more blocks new ones. The view keeps its own scroll callbacks and
 * forwards them to any listener set from outside.
 */
package com.chinainternetthings.listviewrefresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的ListView.
 * 唯一的头部行是下拉刷新的提示, 其下是 addXHeadView 加入的自定义头部 (调用方以 position - 1 取数据), 尾部是加载更多.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener
{
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private static final int STATE_REFRESHING = 2;
	/**
	 * Finger travel is divided by this: a 90px drag opens the pull area by 50px.
	 */
	private static final float PULL_RATE = 1.8f;

	private IXListViewListener xListViewListener;
	private OnScrollListener userScrollListener;

	private LinearLayout refreshHeader;
	private LinearLayout refreshBox;
	private LinearLayout refreshContent;
	private ProgressBar refreshProgress;
	private TextView tvRefreshHint;
	/**
	 * Height in px that must be passed to arm a refresh, and the height held while refreshing;
	 * 60dp, so 120px at density 2.
	 */
	private int refreshHeight;
	private int refreshState = STATE_NORMAL;
	private boolean pullRefreshEnable = true;

	private LinearLayout xHeadLayout;

	private LinearLayout loadMoreFooter;
	private ProgressBar loadMoreProgress;
	private TextView tvLoadMoreHint;
	private boolean loadMoreShow = false;
	private boolean loadingMore = false;

	/**
	 * -1 means no pointer position is known yet; it is reset on release so the next gesture
	 * measures from its own start.
	 */
	private float lastY = -1;

	public XListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private int dip(int value)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	private void init(Context context)
	{
		refreshHeight = dip(60);

		// ListView 把高度为0的头部当作自适应高度, 所以外层自适应, 由内层 refreshBox 的高度决定露出多少
		refreshHeader = new LinearLayout(context);
		refreshBox = new LinearLayout(context);
		refreshBox.setGravity(Gravity.BOTTOM);
		refreshContent = new LinearLayout(context);
		refreshContent.setGravity(Gravity.CENTER);
		refreshContent.setOrientation(LinearLayout.HORIZONTAL);
		refreshProgress = new ProgressBar(context);
		refreshContent.addView(refreshProgress, new LinearLayout.LayoutParams(dip(24), dip(24)));
		tvRefreshHint = new TextView(context);
		tvRefreshHint.setTextColor(Color.GRAY);
		tvRefreshHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		LinearLayout.LayoutParams hintParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		hintParams.leftMargin = dip(8);
		refreshContent.addView(tvRefreshHint, hintParams);
		refreshBox.addView(refreshContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, refreshHeight));
		// The pull area starts closed: refreshBox has height 0 inside the wrap-content header.
		refreshHeader.addView(refreshBox, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		refreshHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		// Added as not selectable and without data, so the header row cannot be clicked and its
		// item is null.
		addHeaderView(refreshHeader, null, false);
		setRefreshState(STATE_NORMAL);

		xHeadLayout = new LinearLayout(context);
		xHeadLayout.setOrientation(LinearLayout.VERTICAL);
		// Pull area above, custom headers below, so custom headers stay visible while the pull
		// area is closed.
		refreshHeader.setOrientation(LinearLayout.VERTICAL);
		refreshHeader.addView(xHeadLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		loadMoreFooter = new LinearLayout(context);
		loadMoreFooter.setGravity(Gravity.CENTER);
		loadMoreFooter.setOrientation(LinearLayout.HORIZONTAL);
		loadMoreFooter.setPadding(0, dip(12), 0, dip(12));
		loadMoreProgress = new ProgressBar(context);
		loadMoreFooter.addView(loadMoreProgress, new LinearLayout.LayoutParams(dip(24), dip(24)));
		tvLoadMoreHint = new TextView(context);
		tvLoadMoreHint.setTextColor(Color.GRAY);
		tvLoadMoreHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		LinearLayout.LayoutParams moreParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		moreParams.leftMargin = dip(8);
		loadMoreFooter.addView(tvLoadMoreHint, moreParams);
		loadMoreFooter.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				startLoadMore();
			}
		});
		// The footer is added once and never removed; hideLoadMore only collapses it.
		addFooterView(loadMoreFooter, null, false);
		hideLoadMore();

		// The list's own scroll slot is taken by this view; outside listeners go through the
		// overridden setOnScrollListener.
		super.setOnScrollListener(this);
	}

	private void setRefreshState(int state)
	{
		refreshState = state;
		switch (state)
		{
		case STATE_READY:
			refreshProgress.setVisibility(View.GONE);
			tvRefreshHint.setText("松开刷新数据");
			break;
		case STATE_REFRESHING:
			refreshProgress.setVisibility(View.VISIBLE);
			tvRefreshHint.setText("正在加载...");
			break;
		default:
			refreshProgress.setVisibility(View.GONE);
			tvRefreshHint.setText("下拉刷新");
			break;
		}
	}

	private void setHeaderHeight(int height)
	{
		// Negative heights from an upward drag are clamped to 0.
		if (height < 0)
		{
			height = 0;
		}
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) refreshBox.getLayoutParams();
		params.height = height;
		refreshBox.setLayoutParams(params);
	}

	private int getHeaderHeight()
	{
		return refreshBox.getLayoutParams().height;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with no known start position measures from itself, so its first delta is 0.
			if (lastY == -1)
			{
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// The pull takes over only when the list is at its very top (first row visible, header
			// not scrolled off) and either the area is already open or the finger moves down. Once
			// the area is open, upward moves shrink it.
			if (pullRefreshEnable && refreshState != STATE_REFRESHING && getFirstVisiblePosition() == 0
					&& refreshHeader.getTop() >= getListPaddingTop()
					&& (getHeaderHeight() > 0 || deltaY > 0))
			{
				setHeaderHeight(getHeaderHeight() + (int) (deltaY / PULL_RATE));
				// With refreshHeight 120, a height of 121 shows the release hint; 120 or less
				// shows the pull hint.
				setRefreshState(getHeaderHeight() > refreshHeight ? STATE_READY : STATE_NORMAL);
				// Keeping the selection at row 0 and returning true stops the list from scrolling
				// while the area is resized.
				setSelection(0);
				return true;
			}
			break;
		default:
			// Up, cancel and any other action end the pull: an armed pull snaps to full height and
			// refreshes, an unarmed one closes.
			lastY = -1;
			if (pullRefreshEnable && refreshState != STATE_REFRESHING && getHeaderHeight() > 0)
			{
				if (refreshState == STATE_READY)
				{
					setHeaderHeight(refreshHeight);
					setRefreshState(STATE_REFRESHING);
					if (xListViewListener != null)
					{
						xListViewListener.onRefresh();
					}
				}
				else
				{
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * 开始刷新: 显示刷新头部并回调 onRefresh (下拉刷新关闭时也回调)
	 */
	public void startPullRefresh()
	{
		if (pullRefreshEnable)
		{
			setHeaderHeight(refreshHeight);
			setSelection(0);
		}
		setRefreshState(STATE_REFRESHING);
		if (xListViewListener != null)
		{
			xListViewListener.onRefresh();
		}
	}

	public void stopRefresh()
	{
		// Only an active refresh is closed; otherwise a partly pulled header is left as it is.
		if (refreshState == STATE_REFRESHING)
		{
			setRefreshState(STATE_NORMAL);
			setHeaderHeight(0);
		}
	}

	private void startLoadMore()
	{
		// Runs only when the footer is shown and neither a load-more nor a refresh is running, so
		// repeated scroll events start just one request.
		if (loadMoreShow && !loadingMore && refreshState != STATE_REFRESHING)
		{
			loadingMore = true;
			loadMoreProgress.setVisibility(View.VISIBLE);
			tvLoadMoreHint.setText("正在加载...");
			if (xListViewListener != null)
			{
				xListViewListener.onLoadMore();
			}
		}
	}

	public void stopLoadMore()
	{
		loadingMore = false;
		loadMoreProgress.setVisibility(View.GONE);
		tvLoadMoreHint.setText("查看更多");
	}

	public void showLoadMore()
	{
		loadMoreShow = true;
		// Resets the hint and the loading flag, so showing the footer also ends a load-more in
		// progress.
		stopLoadMore();
		loadMoreFooter.setVisibility(View.VISIBLE);
		loadMoreFooter.setPadding(0, dip(12), 0, dip(12));
		for (int i = 0; i < loadMoreFooter.getChildCount(); i++)
		{
			loadMoreFooter.getChildAt(i).setVisibility(View.VISIBLE);
		}
		loadMoreProgress.setVisibility(View.GONE);
	}

	public void hideLoadMore()
	{
		loadMoreShow = false;
		loadingMore = false;
		// The footer row stays in the list; clearing its padding and hiding its children collapses
		// it.
		loadMoreFooter.setPadding(0, 0, 0, 0);
		for (int i = 0; i < loadMoreFooter.getChildCount(); i++)
		{
			loadMoreFooter.getChildAt(i).setVisibility(View.GONE);
		}
	}

	public void setPullRefreshEnable(boolean enable)
	{
		pullRefreshEnable = enable;
		if (!enable)
		{
			setHeaderHeight(0);
		}
	}

	/**
	 * 刷新头部回到未下拉时的状态
	 */
	public void normalHeadView()
	{
		setRefreshState(STATE_NORMAL);
		setHeaderHeight(0);
	}

	/**
	 * 在刷新头部下面加入自定义头部
	 * 
	 * @param view
	 * @param show
	 *            是否马上显示
	 */
	public void addXHeadView(View view, boolean show)
	{
		xHeadLayout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		if (show)
		{
			showHeadView();
		}
		else
		{
			hideHeadView();
		}
	}

	public void showHeadView()
	{
		for (int i = 0; i < xHeadLayout.getChildCount(); i++)
		{
			xHeadLayout.getChildAt(i).setVisibility(View.VISIBLE);
		}
	}

	public void hideHeadView()
	{
		for (int i = 0; i < xHeadLayout.getChildCount(); i++)
		{
			xHeadLayout.getChildAt(i).setVisibility(View.GONE);
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener l)
	{
		userScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		// getCount includes the header and footer rows, so this holds only when the footer row is
		// on screen.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1)
		{
			startLoadMore();
		}
		if (userScrollListener != null)
		{
			userScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if (userScrollListener != null)
		{
			userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	public void setXListViewListener(IXListViewListener listener)
	{
		xListViewListener = listener;
	}

	public interface IXListViewListener
	{
		void onRefresh();

		void onLoadMore();
	}
}
