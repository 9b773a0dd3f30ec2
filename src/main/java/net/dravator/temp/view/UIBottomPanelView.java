/*
 * Full-size overlay with a half-transparent dark backdrop and a white vertical panel pinned to the
 * bottom; subclasses fill the panel through addRow. Taps on the backdrop call hiden. The panel is
 * itself clickable, so taps inside it do not reach the backdrop and close it. The view starts
 * GONE, and back lets an Activity's back key close it first.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * 半透明背景上的底部面板: 点背景关闭; 子类把内容放进 panel
 */
public class UIBottomPanelView extends FrameLayout
{
	protected LinearLayout panel;

	public UIBottomPanelView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initPanel(context);
	}

	protected int dip(int value)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	private void initPanel(Context context)
	{
		// 128 of 255 alpha dims the content behind to about half.
		setBackgroundColor(Color.argb(128, 0, 0, 0));
		setClickable(true);
		setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Calls the overridable hiden, so a subclass's hide logic also runs for backdrop
				// taps.
				hiden();
			}
		});
		panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.WHITE);
		panel.setPadding(dip(10), dip(10), dip(10), dip(10));
		// Without this, a tap on empty panel space would fall through to the backdrop listener and
		// close the panel.
		panel.setClickable(true);
		addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		setVisibility(View.GONE);
	}

	/**
	 * 在 panel 中加一整行
	 */
	protected void addRow(View view)
	{
		panel.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void show()
	{
		setVisibility(View.VISIBLE);
		bringToFront();
	}

	public void hiden()
	{
		setVisibility(View.GONE);
	}

	/**
	 * 返回键: 面板显示时关闭它并返回true
	 */
	public boolean back()
	{
		if (getVisibility() == View.VISIBLE)
		{
			hiden();
			return true;
		}
		return false;
	}
}
