/*
 * ViewPager for use inside a list: it claims each touch sequence on down and hands it back to the
 * parent once the finger has moved more vertically than horizontally.
 */
package com.chinainternetthings.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放在ListView头部的ViewPager: 横向滑动时不让ListView拦截, 纵向滑动交还ListView
 */
public class ListViewInViewPage extends ViewPager
{
	private float downX;
	private float downY;

	public ListViewInViewPage(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// Distances are measured from the down point: 30px down and 10px across hands the
			// gesture back; a tie stays with the pager.
			if (Math.abs(ev.getY() - downY) > Math.abs(ev.getX() - downX))
			{
				getParent().requestDisallowInterceptTouchEvent(false);
			}
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
}
