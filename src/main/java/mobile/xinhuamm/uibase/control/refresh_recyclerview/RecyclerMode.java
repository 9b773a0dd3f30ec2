/*
 * Lists the four gesture settings that RefreshRecyclerView.setMode reads.
 */
package mobile.xinhuamm.uibase.control.refresh_recyclerview;

/**
 * Which gestures a RefreshRecyclerView answers: pull down to refresh (TOP), load more at the end
 * (BOTTOM), both, or none.
 */
public enum RecyclerMode {
    BOTH, TOP, BOTTOM, NONE
}
