/*
 * Reserves space beside each item in getItemOffsets and paints that space in onDraw. A
 * GridLayoutManager overrides the orientation and gets a line both to the right of and below each
 * cell.
 */
package mobile.xinhuamm.uibase.control.refresh_recyclerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Lines of one colour between the items: below each item of a vertical list (orientation 1),
 * right of each item of a horizontal one (0); a grid gets both.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private int mOrientation;
    private int mSize;
    private Paint mPaint;

    public DividerItemDecoration(Context context, int orientation, int color, int size) {
        this.mOrientation = orientation;
        this.mSize = size;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.FILL);
    }

    private boolean isGrid(RecyclerView parent) {
        return parent.getLayoutManager() instanceof GridLayoutManager;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (isGrid(parent)) {
            // The space goes after each cell, so the first row and column get no line above or to
            // their left.
            outRect.set(0, 0, mSize, mSize);
        } else if (mOrientation == VERTICAL) {
            outRect.set(0, 0, 0, mSize);
        } else {
            // Any orientation other than VERTICAL reserves space on the right.
            outRect.set(0, 0, mSize, 0);
        }
    }

    /**
     * onDraw paints before the children are drawn, so the lines show only in the reserved gaps,
     * never over the items.
     */
    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        boolean grid = isGrid(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (grid || mOrientation == VERTICAL) {
                // Adding the margin starts the line outside the child's margin.
                int top = child.getBottom() + params.bottomMargin;
                // In a grid the bottom line runs mSize past the child's right edge to fill the
                // corner where the two lines meet. Example: with size 2, child right at 100,
                // bottom at 50 and no margins, the bottom line covers x 0..102 and y 50..52, and
                // the right line covers x 100..102 from the top down to 50.
                c.drawRect(child.getLeft(), top, child.getRight() + (grid ? mSize : 0), top + mSize, mPaint);
            }
            if (grid || mOrientation == HORIZONTAL) {
                int left = child.getRight() + params.rightMargin;
                c.drawRect(left, child.getTop(), left + mSize, child.getBottom(), mPaint);
            }
        }
    }
}
