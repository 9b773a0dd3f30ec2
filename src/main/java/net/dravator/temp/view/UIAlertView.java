/*
 * Centered overlay box that builds its icon, spinner and text in code and starts hidden. show
 * posts a chain of two Runnables: after SHOW_TIME, fadeOut starts a fade, and FADE_TIME later,
 * finish hides the view and calls the IAnimListener. Every entry point first calls reset, which
 * removes both pending Runnables and any running animation. So a new message, or hiden, cancels a
 * fade already under way, and the listener is not called for the replaced message.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 屏幕中间的提示框: show 显示图标和文字, 停留后淡出并回调 IAnimListener.stopAnim;
 * showProgress 显示转圈和文字, 直到 hiden 或下一次 show.
 */
public class UIAlertView extends LinearLayout
{
	private static final long SHOW_TIME = 1500;
	private static final long FADE_TIME = 300;

	private ImageView ivIcon;
	private ProgressBar progressBar;
	private TextView tvMessage;
	private IAnimListener animListener;

	/**
	 * First step of the auto-hide chain. It schedules finish itself, so the view disappears only
	 * after the fade has played.
	 */
	private final Runnable fadeOut = new Runnable()
	{
		@Override
		public void run()
		{
			AlphaAnimation animation = new AlphaAnimation(1f, 0f);
			animation.setDuration(FADE_TIME);
			startAnimation(animation);
			postDelayed(finish, FADE_TIME);
		}
	};

	private final Runnable finish = new Runnable()
	{
		@Override
		public void run()
		{
			// Ends in GONE. The listener is called only on this auto-hide path, never from hiden
			// or showProgress.
			clearAnimation();
			setVisibility(View.GONE);
			if (animListener != null)
			{
				animListener.stopAnim();
			}
		}
	};

	public UIAlertView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		int padding = dip(16);
		setPadding(padding, padding, padding, padding);
		setMinimumWidth(dip(140));
		GradientDrawable background = new GradientDrawable();
		// Black at 204 of 255 alpha, about 80 percent opaque.
		background.setColor(Color.argb(204, 0, 0, 0));
		background.setCornerRadius(dip(8));
		setBackgroundDrawable(background);
		// Being clickable, the box takes taps on itself instead of passing them to views beneath.
		setClickable(true);

		ivIcon = new ImageView(context);
		addView(ivIcon, new LayoutParams(dip(40), dip(40)));
		progressBar = new ProgressBar(context);
		addView(progressBar, new LayoutParams(dip(40), dip(40)));
		tvMessage = new TextView(context);
		tvMessage.setTextColor(Color.WHITE);
		tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tvMessage.setGravity(Gravity.CENTER);
		LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		textParams.topMargin = dip(10);
		addView(tvMessage, textParams);
		setVisibility(View.GONE);
	}

	private int dip(int value)
	{
		// Converts dip to pixels and truncates; 16 dip at density 1.5 gives 24 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	public void show(int drawableId, int stringId)
	{
		show(drawableId, getResources().getString(stringId));
	}

	public void show(int drawableId, String message)
	{
		reset();
		progressBar.setVisibility(View.GONE);
		ivIcon.setVisibility(View.VISIBLE);
		ivIcon.setImageResource(drawableId);
		tvMessage.setText(message);
		appear();
		// Total time on screen is SHOW_TIME plus FADE_TIME, 1800 ms.
		postDelayed(fadeOut, SHOW_TIME);
	}

	public void showProgress(int stringId)
	{
		reset();
		ivIcon.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		tvMessage.setText(stringId);
		// No fade is scheduled, so the spinner stays until hiden or another show call.
		appear();
	}

	public void hiden()
	{
		reset();
		setVisibility(View.GONE);
	}

	private void reset()
	{
		removeCallbacks(fadeOut);
		removeCallbacks(finish);
		clearAnimation();
	}

	private void appear()
	{
		setVisibility(View.VISIBLE);
		// bringToFront keeps the box above siblings added after it.
		bringToFront();
		AlphaAnimation animation = new AlphaAnimation(0f, 1f);
		animation.setDuration(FADE_TIME);
		startAnimation(animation);
	}

	public void setAnimListener(IAnimListener animListener)
	{
		this.animListener = animListener;
	}

	public interface IAnimListener
	{
		void stopAnim();
	}
}
