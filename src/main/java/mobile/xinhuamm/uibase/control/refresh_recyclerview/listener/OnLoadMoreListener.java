/*
 * Callback for reaching the end of the list, used only when no both-listener is set.
 */
package mobile.xinhuamm.uibase.control.refresh_recyclerview.listener;

/**
 * Called when the list is scrolled to its end.
 */
public interface OnLoadMoreListener {
    void onLoadMore();
}
