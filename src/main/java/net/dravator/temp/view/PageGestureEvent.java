/*
 * Detects horizontal flings on a given View and reports their direction to a
 * GestureOrientationListener. Nothing is detected until setGestureTouchView is called. That method
 * builds a GestureDetector whose dip thresholds are scaled to pixels by the screen density, then
 * attaches a touch listener that feeds every event to the detector.
 */
package net.dravator.temp.view;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 页面左右滑动手势: 在指定View上横向快速滑动时回调方向
 */
public class PageGestureEvent
{
	/**
	 * Minimum horizontal travel in dip; at density 2 this is 160 px.
	 */
	private static final float MIN_DISTANCE_DIP = 80;
	private static final float MIN_VELOCITY_DIP = 200;

	private Activity activity;
	private GestureDetector gestureDetector;
	private GestureOrientationListener orientationListener;

	public PageGestureEvent(Activity activity)
	{
		this.activity = activity;
	}

	public void setGestureTouchView(View touchView, GestureOrientationListener listener)
	{
		this.orientationListener = listener;
		final float density = activity.getResources().getDisplayMetrics().density;
		gestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
			{
				if (e1 == null || e2 == null)
				{
					return false;
				}
				float dx = e2.getX() - e1.getX();
				float dy = e2.getY() - e1.getY();
				// 横向距离大于纵向距离的两倍才算左右翻页
				if (Math.abs(dx) > MIN_DISTANCE_DIP * density && Math.abs(dx) > 2 * Math.abs(dy)
						&& Math.abs(velocityX) > MIN_VELOCITY_DIP * density)
				{
					if (orientationListener != null)
					{
						// dx below zero means the finger ended left of where it started, which is
						// reported as isLeft true.
						orientationListener.orientation(dx < 0);
					}
					return true;
				}
				return false;
			}
		});
		touchView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				gestureDetector.onTouchEvent(event);
				// Returning false leaves the event unconsumed, so the View's own touch handling
				// still runs.
				return false;
			}
		});
	}

	public interface GestureOrientationListener
	{
		/**
		 * @param isLeft true: 向左滑动; false: 向右滑动
		 */
		void orientation(boolean isLeft);
	}
}
