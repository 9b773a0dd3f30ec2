/*
 * Horizontal pager that lays its visible children side by side, each as wide as the container, and
 * moves between them by scrolling its own content. Touch moves drag the content with scrollBy. On
 * release, the VelocityTracker decides whether to flick to a neighbouring page or settle on the
 * nearest one, and snapToScreen animates there with the Scroller while computeScroll drives each
 * frame. curScreen is the page index that onLayout, setToScreen and snapToScreen keep in step with
 * the scroll position. The returnstatus flag turns all touch handling off.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 横向分页的容器: 每个子View占满一屏, 左右滑动整页切换, 切换后回调 PageListener.page
 */
public class GridScrollView extends ViewGroup
{
	/**
	 * Release speed in pixels per second above which the page turns, however short the drag was.
	 */
	private static final int SNAP_VELOCITY = 600;

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private int curScreen = 0;
	private float lastX;
	private float downX;
	private boolean dragging = false;
	/**
	 * true: 只有一页, 不处理左右滑动
	 */
	private boolean returnstatus = false;
	private PageListener pageListener;

	public GridScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++)
		{
			// Children get the container's own specs, so each can be as large as the container.
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		int width = r - l;
		int left = 0;
		for (int i = 0; i < getChildCount(); i++)
		{
			View child = getChildAt(i);
			if (child.getVisibility() != View.GONE)
			{
				// GONE children take no slot, so page indices count only visible children.
				child.layout(left, 0, left + width, child.getMeasuredHeight());
				left += width;
			}
		}
		// Re-applies the scroll for the current page after every layout; for example, page 2 at
		// width 360 sits at x 720.
		scrollTo(curScreen * width, 0);
	}

	public void setToScreen(int whichScreen)
	{
		// Clamps to a valid page. With no children, min gives -1 and max turns it into 0.
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		curScreen = whichScreen;
		// Jumps without animation and does not call the page listener.
		scrollTo(whichScreen * getWidth(), 0);
	}

	private void snapToScreen(int whichScreen)
	{
		whichScreen = Math.max(0, Math.min(whichScreen, getChildCount() - 1));
		int delta = whichScreen * getWidth() - getScrollX();
		// The duration is two milliseconds per pixel, so a page 180 px away takes 360 ms.
		scroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		curScreen = whichScreen;
		invalidate();
		if (pageListener != null)
		{
			// The listener hears about the page when the animation starts, not when it ends.
			pageListener.page(whichScreen);
		}
	}

	@Override
	public void computeScroll()
	{
		if (scroller.computeScrollOffset())
		{
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// Keeps asking for frames until the Scroller reports it has finished.
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		if (returnstatus)
		{
			return false;
		}
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			lastX = downX;
			// If a snap animation is still running, the down event is intercepted at once so the
			// user can catch the moving page.
			dragging = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop)
			{
				dragging = true;
				// Once a horizontal drag passes the slop, the parent may not intercept for the
				// rest of the gesture.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		// Up, cancel and any other action end the drag, so touches stop being intercepted.
		default:
			dragging = false;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (returnstatus)
		{
			return false;
		}
		if (velocityTracker == null)
		{
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished())
			{
				scroller.abortAnimation();
			}
			lastX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving right gives a negative delta, which scrolls back toward the previous
			// page.
			int deltaX = (int) (lastX - ev.getX());
			lastX = ev.getX();
			scrollBy(deltaX, 0);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float velocityX = velocityTracker.getXVelocity();
			// Positive velocity means the finger moved right, so the previous page is shown if one
			// exists.
			if (velocityX > SNAP_VELOCITY && curScreen > 0)
			{
				snapToScreen(curScreen - 1);
			}
			else if (velocityX < -SNAP_VELOCITY && curScreen < getChildCount() - 1)
			{
				snapToScreen(curScreen + 1);
			}
			else
			{
				int width = getWidth();
				// Rounds to the nearest page: at width 360, scrollX 500 gives (500 + 180) / 360 =
				// 1. A zero width keeps the current page and avoids dividing by zero.
				snapToScreen(width == 0 ? curScreen : (getScrollX() + width / 2) / width);
			}
			// The tracker is recycled after each gesture and obtained again on the next event.
			velocityTracker.recycle();
			velocityTracker = null;
			dragging = false;
			break;
		}
		// Always consumes the event, so the container keeps receiving the rest of the gesture.
		return true;
	}

	public void setReturnstatus(boolean returnstatus)
	{
		this.returnstatus = returnstatus;
	}

	public void setPageListener(PageListener pageListener)
	{
		this.pageListener = pageListener;
	}

	public interface PageListener
	{
		void page(int page);
	}
}
