/*
 * Callbacks that RefreshRecyclerView uses for both gestures when this listener is set.
 */
package mobile.xinhuamm.uibase.control.refresh_recyclerview.listener;

/**
 * Called on a pull-down refresh and when the list is scrolled to its end.
 */
public interface OnBothRefreshListener {
    void onPullDown();

    void onLoadMore();
}
