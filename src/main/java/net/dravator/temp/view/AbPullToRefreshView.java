/*
 * Vertical layout that wraps one scrollable content view between a generated header and footer.
 * Dragging down while the content is at its top grows the header, and releasing past 60dp starts a
 * refresh. Reaching the last item of an AbsListView, or tapping the footer, starts a load. The
 * header is child 0, the inflated content is child 1, and the footer is added last. The refreshing
 * and loading flags block duplicate callbacks until the owner calls onHeaderRefreshFinish or
 * onFooterLoadFinish. The owner must call show on the footer before loading can happen.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的容器, 布局里放一个列表或网格 (AbsListView) 作为内容.
 */
public class AbPullToRefreshView extends LinearLayout
{
	/**
	 * Finger movement is divided by this value, so a 90px drag grows the header by 50px.
	 */
	private static final float PULL_RATE = 1.8f;

	private LinearLayout headerView;
	private ProgressBar headerProgress;
	private TextView tvHeaderHint;
	private FooterView footerView;
	private View contentView;
	/**
	 * Height the header must exceed on release to start a refresh, and the height kept while
	 * refreshing; it is 60dp.
	 */
	private int headerHeight;
	private int touchSlop;
	/**
	 * downY is where the gesture began and is used for the slop test; lastY is the previous move
	 * position and is used to grow the header step by step.
	 */
	private float downY;
	private float lastY;
	/**
	 * pulling marks that this view has taken the gesture from the content; refreshing and loading
	 * block repeat callbacks until the finish methods run.
	 */
	private boolean pulling = false;
	private boolean refreshing = false;
	private boolean loading = false;
	private boolean pullRefreshEnable = true;
	private boolean loadMoreEnable = true;
	private OnHeaderRefreshListener headerRefreshListener;
	private OnFooterLoadListener footerLoadListener;

	public AbPullToRefreshView(Context context, AttributeSet attrs)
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
		setOrientation(VERTICAL);
		headerHeight = dip(60);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headerView = new LinearLayout(context);
		headerView.setGravity(Gravity.CENTER);
		headerProgress = new ProgressBar(context);
		headerView.addView(headerProgress, new LayoutParams(dip(24), dip(24)));
		tvHeaderHint = new TextView(context);
		tvHeaderHint.setTextColor(Color.GRAY);
		tvHeaderHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		LayoutParams hintParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		hintParams.leftMargin = dip(8);
		headerView.addView(tvHeaderHint, hintParams);
		// The header starts at zero height, so it is hidden. It is added in the constructor before
		// the inflated children, which makes the XML content child 1.
		addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		footerView = new FooterView(context);
		// The footer is created here but only added in onFinishInflate, after the content.
		setHeaderHint(false);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		// 布局里的内容View在头部后面, 尾部放在最后
		contentView = getChildAt(1);
		if (contentView != null)
		{
			// Height 0 with weight 1 makes the content fill the space left by the header and
			// footer, so a growing header pushes it down.
			LayoutParams params = (LayoutParams) contentView.getLayoutParams();
			params.height = 0;
			params.weight = 1;
			contentView.setLayoutParams(params);
		}
		addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// Only AbsListView content gets automatic load-more; other content can load only through a
		// footer tap. Setting a different scroll listener on the list later replaces this one and
		// stops automatic loading.
		if (contentView instanceof AbsListView)
		{
			((AbsListView) contentView).setOnScrollListener(new AbsListView.OnScrollListener()
			{
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState)
				{
					// Fires once scrolling stops with the last item visible; with 20 items, last
					// visible position 19 qualifies. An empty list never fires.
					if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0 && view.getLastVisiblePosition() >= view.getCount() - 1)
					{
						footerLoading();
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
				{
				}
			});
		}
	}

	private void setHeaderHint(boolean ready)
	{
		// The spinner shows only while refreshing. Otherwise the text shows whether releasing now
		// would refresh.
		headerProgress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
		if (refreshing)
		{
			tvHeaderHint.setText("正在刷新...");
		}
		else
		{
			tvHeaderHint.setText(ready ? "松开刷新" : "下拉刷新");
		}
	}

	private void setHeaderHeight(int height)
	{
		LayoutParams params = (LayoutParams) headerView.getLayoutParams();
		// Clamped at 0, so dragging back up past the start cannot produce a negative height.
		params.height = Math.max(0, height);
		headerView.setLayoutParams(params);
	}

	private boolean contentAtTop()
	{
		// canScrollVertically(-1) is false once the content shows its top. With no content, the
		// view counts as at the top.
		return contentView == null || !contentView.canScrollVertically(-1);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// With pull disabled, or while refreshing, gestures pass straight to the content.
		if (!pullRefreshEnable || refreshing)
		{
			return false;
		}
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			lastY = downY;
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Only a downward drag beyond the touch slop, with the content at its top, is
			// intercepted; upward moves and moves while the list is scrolled stay with the
			// content. lastY is reset here so the header grows only by movement after
			// interception.
			if (ev.getRawY() - downY > touchSlop && contentAtTop())
			{
				pulling = true;
				lastY = ev.getRawY();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		// Touches that reach this view without an intercepted pull get the default handling.
		if (!pulling)
		{
			return super.onTouchEvent(ev);
		}
		// current is the header height before this event is applied.
		int current = headerView.getLayoutParams().height;
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Each move adds the scaled change since the last event. For example, a 40px header
			// and a 36px move give 60px.
			setHeaderHeight(current + (int) (deltaY / PULL_RATE));
			setHeaderHint(headerView.getLayoutParams().height > headerHeight);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			// Uses the height from the last move and must strictly exceed 60dp, so exactly 60dp
			// does not refresh. A cancel is handled like a release, so it can also start a
			// refresh.
			if (current > headerHeight)
			{
				headerRefreshing();
			}
			else
			{
				setHeaderHeight(0);
			}
			break;
		}
		return true;
	}

	/**
	 * 开始刷新: 显示头部并回调 onHeaderRefresh
	 */
	public void headerRefreshing()
	{
		// Can be called directly to show the refreshing header without a drag. The flag is set
		// before the callback, so a finish call made synchronously inside the listener is not
		// undone.
		refreshing = true;
		setHeaderHeight(headerHeight);
		setHeaderHint(false);
		if (headerRefreshListener != null)
		{
			headerRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerLoading()
	{
		// Loading needs load-more enabled, no load or refresh in progress, and a visible footer.
		// The footer starts hidden, so the owner must show it first.
		if (loadMoreEnable && !loading && !refreshing && footerView.isShow())
		{
			loading = true;
			footerView.setLoading(true);
			if (footerLoadListener != null)
			{
				footerLoadListener.onFooterLoad(this);
			}
		}
	}

	public void onHeaderRefreshFinish()
	{
		// Until the owner calls this, refreshing stays true and every pull is ignored.
		refreshing = false;
		setHeaderHeight(0);
		setHeaderHint(false);
	}

	public void onFooterLoadFinish()
	{
		// Clears the flag so the next scroll to the end or footer tap can load again; the footer
		// stays visible.
		loading = false;
		footerView.setLoading(false);
	}

	public FooterView getFooterView()
	{
		return footerView;
	}

	public void setPullRefreshEnable(boolean enable)
	{
		pullRefreshEnable = enable;
	}

	public void setLoadMoreEnable(boolean enable)
	{
		loadMoreEnable = enable;
		// Disabling also hides the footer. Enabling again does not show it; the owner must call
		// show.
		if (!enable)
		{
			footerView.hide();
		}
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener)
	{
		headerRefreshListener = listener;
	}

	public void setOnFooterLoadListener(OnFooterLoadListener listener)
	{
		footerLoadListener = listener;
	}

	public interface OnHeaderRefreshListener
	{
		void onHeaderRefresh(AbPullToRefreshView view);
	}

	public interface OnFooterLoadListener
	{
		void onFooterLoad(AbPullToRefreshView view);
	}

	/**
	 * 加载更多的尾部
	 */
	public class FooterView extends LinearLayout
	{
		private ProgressBar progressBar;
		private TextView tvHint;

		FooterView(Context context)
		{
			// Built hidden with the idle text. Its tap calls the outer footerLoading, so taps pass
			// the same checks as scrolling.
			super(context);
			setGravity(Gravity.CENTER);
			setPadding(0, dip(12), 0, dip(12));
			progressBar = new ProgressBar(context);
			addView(progressBar, new LayoutParams(dip(24), dip(24)));
			tvHint = new TextView(context);
			tvHint.setTextColor(Color.GRAY);
			tvHint.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.leftMargin = dip(8);
			addView(tvHint, params);
			setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					footerLoading();
				}
			});
			setLoading(false);
			setVisibility(View.GONE);
		}

		void setLoading(boolean loading)
		{
			progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
			tvHint.setText(loading ? "正在加载..." : "查看更多");
		}

		boolean isShow()
		{
			return getVisibility() == View.VISIBLE;
		}

		public void show()
		{
			setVisibility(View.VISIBLE);
		}

		public void hide()
		{
			setVisibility(View.GONE);
		}
	}
}
