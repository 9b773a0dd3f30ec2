// Stand-in for the AndBase library's com.ab.view.slidingmenu.SlidingMenu: menus behind the content view. Opening a
// menu slides the content aside (leaving behindOffset of it in view) to uncover the menu; a tap or a swipe back on
// the content closes it. Mode LEFT puts the menu on the left, RIGHT on the right; LEFT_RIGHT has the menu on the
// left. The secondary menu opens on the right in every mode (in RIGHT mode it shares that side with the menu, and
// the one asked for is shown). Touch mode
// MARGIN opens a menu by a swipe from the screen edge, FULLSCREEN by a swipe anywhere, NONE only from code.
package com.ab.view.slidingmenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private static final int CLOSED = 0;
	private static final int OPEN_LEFT = 1;
	private static final int OPEN_RIGHT = 2;

	private final FrameLayout leftFrame;
	private final FrameLayout rightFrame;
	private final FrameLayout contentFrame;
	private View menu;
	private View secondaryMenu;
	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadow;
	private float fadeDegree;
	private int state = CLOSED;
	private ValueAnimator animator;
	private final int touchSlop;
	private final int margin;
	private float downX;
	private float downY;
	private boolean dragging;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		margin = (int) (24 * context.getResources().getDisplayMetrics().density);
		leftFrame = new FrameLayout(context);
		rightFrame = new FrameLayout(context);
		contentFrame = new FrameLayout(context);
		leftFrame.setVisibility(INVISIBLE);
		rightFrame.setVisibility(INVISIBLE);
		addView(leftFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(rightFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		setWillNotDraw(false);
	}

	public void setContent(View view, ViewGroup.LayoutParams params) {
		contentFrame.removeAllViews();
		contentFrame.addView(view, params);
	}

	public void setMenu(int layoutRes) {
		setMenu(LayoutInflater.from(getContext()).inflate(layoutRes, null));
	}

	public void setMenu(View view) {
		menu = view;
		placeMenus();
	}

	public void setSecondaryMenu(int layoutRes) {
		setSecondaryMenu(LayoutInflater.from(getContext()).inflate(layoutRes, null));
	}

	public void setSecondaryMenu(View view) {
		secondaryMenu = view;
		placeMenus();
	}

	public void setMode(int mode) {
		this.mode = mode;
		placeMenus();
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadow = getResources().getDrawable(resId);
		invalidate();
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		placeMenus();
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	/** The primary menu goes on its mode's side; the secondary menu on the right. */
	private void placeMenus() {
		leftFrame.removeAllViews();
		rightFrame.removeAllViews();
		detach(menu);
		detach(secondaryMenu);
		if (menu != null) {
			(mode == RIGHT ? rightFrame : leftFrame).addView(menu, frameParams());
		}
		if (secondaryMenu != null) {
			rightFrame.addView(secondaryMenu, frameParams());
		}
		LayoutParams lp = (LayoutParams) leftFrame.getLayoutParams();
		lp.rightMargin = behindOffset;
		leftFrame.setLayoutParams(lp);
		lp = (LayoutParams) rightFrame.getLayoutParams();
		lp.leftMargin = behindOffset;
		rightFrame.setLayoutParams(lp);
	}

	private static LayoutParams frameParams() {
		return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	private static void detach(View view) {
		if (view != null && view.getParent() != null) {
			((FrameLayout) view.getParent()).removeView(view);
		}
	}

	public void showSecondaryMenu() {
		open(OPEN_RIGHT, secondaryMenu);
	}

	public void showContent() {
		open(CLOSED, null);
	}

	public boolean isMenuShowing() {
		return state != CLOSED;
	}

	/** The menu a side shows when opened by a swipe: the left one, or on the right the secondary menu if set. */
	private View menuOn(int side) {
		if (side == OPEN_LEFT) {
			return mode == RIGHT ? null : menu;
		}
		return secondaryMenu != null ? secondaryMenu : mode == RIGHT ? menu : null;
	}

	private void open(int newState, View which) {
		if (newState != CLOSED && which == null) {
			return;
		}
		if (newState == OPEN_RIGHT) {
			for (int i = 0; i < rightFrame.getChildCount(); i++) {
				View child = rightFrame.getChildAt(i);
				child.setVisibility(child == which ? VISIBLE : INVISIBLE);
			}
		}
		int oldState = state;
		state = newState;
		leftFrame.setVisibility(newState == OPEN_LEFT || (newState == CLOSED && oldState == OPEN_LEFT) ? VISIBLE : INVISIBLE);
		rightFrame.setVisibility(newState == OPEN_RIGHT || (newState == CLOSED && oldState == OPEN_RIGHT) ? VISIBLE : INVISIBLE);
		int width = getWidth() - behindOffset;
		float target = newState == OPEN_LEFT ? width : newState == OPEN_RIGHT ? -width : 0;
		if (animator != null) {
			animator.cancel();
		}
		animator = ValueAnimator.ofFloat(contentFrame.getTranslationX(), target);
		// The duration is fixed at 250 ms here, while the library times the settle from the
		// distance left and the fling speed.
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				moveContent((Float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void moveContent(float x) {
		contentFrame.setTranslationX(x);
		int width = Math.max(1, getWidth() - behindOffset);
		float open = Math.min(1f, Math.abs(x) / width);
		View behind = x >= 0 ? leftFrame : rightFrame;
		// Fading makes the menu itself translucent here, while the library leaves the menu opaque
		// and draws a black layer over it, darkest when nearly closed.
		behind.setAlpha(1f - fadeDegree * (1f - open));
		if (x == 0 && state == CLOSED) {
			leftFrame.setVisibility(INVISIBLE);
			rightFrame.setVisibility(INVISIBLE);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		float x = contentFrame.getTranslationX();
		if (shadow != null && shadowWidth > 0 && x != 0) {
			int edge = x > 0 ? (int) x : (int) (getWidth() + x);
			if (x > 0) {
				shadow.setBounds(edge - shadowWidth, 0, edge, getHeight());
			} else {
				shadow.setBounds(edge, 0, edge + shadowWidth, getHeight());
			}
			shadow.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			// A touch on the content strip left in view while a menu is open belongs to the menu.
			return isMenuShowing() && onContent(ev.getX());
		case MotionEvent.ACTION_MOVE:
			if (!isMenuShowing()) {
				float dx = ev.getX() - downX;
				if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
						&& canOpen(dx > 0 ? OPEN_LEFT : OPEN_RIGHT, downX)) {
					dragging = true;
					return true;
				}
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return isMenuShowing() && onContent(ev.getX());
		case MotionEvent.ACTION_UP:
			if (isMenuShowing()) {
				showContent();
			} else if (dragging) {
				// Any lift after a drag opens the swiped side, however short the swipe; the
				// library also weighs distance and fling speed and may settle back closed.
				int side = ev.getX() > downX ? OPEN_LEFT : OPEN_RIGHT;
				open(side, menuOn(side));
			}
			dragging = false;
			return true;
		// Moves are taken but change nothing, so the content stays put until the finger lifts,
		// while the library drags the content along with the finger.
		default:
			return true;
		}
	}

	private boolean onContent(float x) {
		float tx = contentFrame.getTranslationX();
		return tx > 0 ? x >= tx : x <= getWidth() + tx;
	}

	/** Whether a swipe starting at x may open that side, for the touch mode. */
	private boolean canOpen(int side, float x) {
		if (touchModeAbove == TOUCHMODE_NONE || menuOn(side) == null) {
			return false;
		}
		if (touchModeAbove == TOUCHMODE_FULLSCREEN) {
			return true;
		}
		return side == OPEN_LEFT ? x <= margin : x >= getWidth() - margin;
	}
}
