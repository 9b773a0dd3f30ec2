/*
 * Wraps a RecyclerView that it creates itself inside the swipe layout, and turns two gestures into
 * listener calls. A downward pull fires the layout's refresh callback, which goes on to
 * onPullDown. A downward scroll that reaches the last adapter item fires onLoadMore. mMode gates
 * both gestures, and the listeners set by the caller decide who is told. mLoadingMore and the
 * refreshing flag keep the two from running at once, and the caller ends either state with
 * onRefreshCompleted.
 */
package mobile.xinhuamm.uibase.control.refresh_recyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.ViewGroup;

import mobile.xinhuamm.uibase.control.refresh_recyclerview.listener.OnBothRefreshListener;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.listener.OnLoadMoreListener;

/**
 * A RecyclerView list with pull-down refresh and load-more at its end. Both indicators stay on
 * until onRefreshCompleted().
 */
public class RefreshRecyclerView extends SwipeRefreshLayout {

    private RecyclerView mRecyclerView;
    private RecyclerMode mMode = RecyclerMode.NONE;
    private OnBothRefreshListener mOnBothRefreshListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * True from the moment onLoadMore is called until onRefreshCompleted. While it is set, later
     * scrolls to the end call nothing, so a caller that never completes gets no further load-more.
     */
    private boolean mLoadingMore;

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRecyclerView = new RecyclerView(context);
        // A vertical list is the default, so the view works before any layout manager is given.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(mRecyclerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Pull-down starts off to match the default NONE mode; setMode turns it on.
        setEnabled(false);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the both-listener hears of a pull. With no both-listener, the spinner the
                // gesture started is stopped at once.
                if (mOnBothRefreshListener != null) {
                    mOnBothRefreshListener.onPullDown();
                } else {
                    setRefreshing(false);
                }
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 keeps upward scrolls from firing. A pull-down that is still refreshing
                // blocks load-more, so the two never run together.
                if (dy > 0 && canLoadMore() && !mLoadingMore && !isRefreshing() && isAtEnd()) {
                    mLoadingMore = true;
                    // The both-listener wins when both listeners are set. canLoadMore has already
                    // checked that at least one of the two is non-null.
                    if (mOnBothRefreshListener != null) {
                        mOnBothRefreshListener.onLoadMore();
                    } else {
                        mOnLoadMoreListener.onLoadMore();
                    }
                }
            }
        });
    }

    private boolean canLoadMore() {
        return (mMode == RecyclerMode.BOTH || mMode == RecyclerMode.BOTTOM)
                && (mOnBothRefreshListener != null || mOnLoadMoreListener != null);
    }

    /**
     * Example: with 20 items and last visible position 19, 19 >= 19 gives true. GridLayoutManager
     * extends LinearLayoutManager, so it takes the first branch. Any other layout manager never
     * counts as at the end, and neither does an empty list.
     */
    private boolean isAtEnd() {
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        if (lm == null || adapter == null || adapter.getItemCount() == 0) {
            return false;
        }
        int last;
        if (lm instanceof LinearLayoutManager) {
            last = ((LinearLayoutManager) lm).findLastVisibleItemPosition();
        } else if (lm instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) lm).findLastVisibleItemPositions(null);
            // A staggered grid reports one last position per span, and the largest is used. For
            // example, spans ending at 17 and 19 give 19.
            last = 0;
            for (int p : positions) {
                last = Math.max(last, p);
            }
        } else {
            return false;
        }
        return last >= adapter.getItemCount() - 1;
    }

    public RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        mRecyclerView.setAdapter(adapter);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        mRecyclerView.setLayoutManager(layoutManager);
    }

    public void addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mRecyclerView.addItemDecoration(decoration);
    }

    public void addOnScrollListener(RecyclerView.OnScrollListener listener) {
        mRecyclerView.addOnScrollListener(listener);
    }

    public void setMode(RecyclerMode mode) {
        mMode = mode;
        // Pull-down is enabled only for BOTH and TOP; BOTTOM and NONE disable it.
        setEnabled(mode == RecyclerMode.BOTH || mode == RecyclerMode.TOP);
    }

    public void setOnBothRefreshListener(OnBothRefreshListener listener) {
        mOnBothRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    /**
     * Ends a pull-down refresh or a load-more.
     */
    public void onRefreshCompleted() {
        setRefreshing(false);
        mLoadingMore = false;
    }
}
