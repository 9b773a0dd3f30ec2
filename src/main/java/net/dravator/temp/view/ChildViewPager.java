/*
 * A ViewPager meant to sit inside a scrolling list. On touch down it asks the parent not to
 * intercept, and hands the gesture back once the finger moves mostly vertically beyond the touch
 * slop. When the finger lifts within the slop of where it went down, it reports a tap. downX and
 * downY hold the down point for both checks.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 放在列表里的ViewPager: 横向滑动时不让父View拦截, 轻点时回调 onSingleTouch
 */
public class ChildViewPager extends ViewPager
{
	private float downX;
	private float downY;
	private int touchSlop;
	private OnSingleTouchListener onSingleTouchListener;

	public ChildViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// Claims the gesture up front so the list cannot take a horizontal swipe before the
			// pager sees it.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// 纵向滑动交给父View (列表)
			if (Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX) && Math.abs(ev.getY() - downY) > touchSlop)
			{
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		case MotionEvent.ACTION_UP:
			// Both axes must stay under the slop; for example, with a slop of 8 px, moving 5 px
			// left and 3 px down still counts as a tap.
			if (Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop)
			{
				if (onSingleTouchListener != null)
				{
					onSingleTouchListener.onSingleTouch();
				}
			}
			break;
		}
		// Always passes the event on to ViewPager, so paging still works alongside these checks.
		return super.onTouchEvent(ev);
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener)
	{
		this.onSingleTouchListener = onSingleTouchListener;
	}

	public interface OnSingleTouchListener
	{
		void onSingleTouch();
	}
}
