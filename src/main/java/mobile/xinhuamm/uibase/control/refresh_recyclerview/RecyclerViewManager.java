/*
 * Collects the setup of a RefreshRecyclerView in one chain and applies it later in a single step.
 * with() stores the adapter and layout manager. The other setters record decorations, mode and
 * listeners and return the same object. Nothing touches a view until into() copies everything onto
 * it. Because into() only reads the fields, one manager can be applied to several views.
 */
package mobile.xinhuamm.uibase.control.refresh_recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mobile.xinhuamm.uibase.control.refresh_recyclerview.adapter.BaseRecyclerAdapter;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.listener.OnBothRefreshListener;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.listener.OnLoadMoreListener;

/**
 * Sets up a RefreshRecyclerView: RecyclerViewManager.with(adapter, layoutManager)...into(view, ctx).
 */
public class RecyclerViewManager {

    private BaseRecyclerAdapter mAdapter;
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Decorations are kept in the order they were added, and into() adds them in that order.
     * Calling into() twice on one view adds each decoration twice.
     */
    private List<RecyclerView.ItemDecoration> mDecorations = new ArrayList<RecyclerView.ItemDecoration>();
    /**
     * Stays NONE unless setMode is called, which leaves both pull-down and load-more off on the
     * target view.
     */
    private RecyclerMode mMode = RecyclerMode.NONE;
    private OnBothRefreshListener mOnBothRefreshListener;
    private OnLoadMoreListener mOnLoadMoreListener;

    private RecyclerViewManager(BaseRecyclerAdapter adapter, RecyclerView.LayoutManager layoutManager) {
        this.mAdapter = adapter;
        this.mLayoutManager = layoutManager;
    }

    public static RecyclerViewManager with(BaseRecyclerAdapter adapter, RecyclerView.LayoutManager layoutManager) {
        return new RecyclerViewManager(adapter, layoutManager);
    }

    public RecyclerViewManager addItemDecoration(RecyclerView.ItemDecoration decoration) {
        mDecorations.add(decoration);
        return this;
    }

    public RecyclerViewManager setMode(RecyclerMode mode) {
        mMode = mode;
        return this;
    }

    public RecyclerViewManager setOnBothRefreshListener(OnBothRefreshListener listener) {
        mOnBothRefreshListener = listener;
        return this;
    }

    public RecyclerViewManager setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
        return this;
    }

    /**
     * The mode is set before the listeners and the adapter. A listener that was never set is
     * passed as null, so it replaces any listener the view already had. The context argument is
     * not read here.
     */
    public void into(RefreshRecyclerView view, Context context) {
        view.setLayoutManager(mLayoutManager);
        for (RecyclerView.ItemDecoration decoration : mDecorations) {
            view.addItemDecoration(decoration);
        }
        view.setMode(mMode);
        view.setOnBothRefreshListener(mOnBothRefreshListener);
        view.setOnLoadMoreListener(mOnLoadMoreListener);
        view.setAdapter(mAdapter);
    }
}
