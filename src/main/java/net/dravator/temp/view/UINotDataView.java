/*
 * White full-area placeholder with a centered gray hint, hidden until show is called. The whole
 * view is clickable, and each tap calls IClickLoadListener.load. It does not hide itself, so the
 * caller calls gone once data arrives.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 没有数据时显示的View, 点击后回调 IClickLoadListener.load 重新加载
 */
public class UINotDataView extends LinearLayout
{
	private IClickLoadListener clickLoadListener;

	public UINotDataView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		// The white background covers the content underneath while the placeholder is shown.
		setBackgroundColor(Color.WHITE);
		TextView tvTip = new TextView(context);
		tvTip.setText("暂无数据，点击屏幕重新加载");
		tvTip.setTextColor(Color.GRAY);
		tvTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tvTip.setGravity(Gravity.CENTER);
		addView(tvTip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (clickLoadListener != null)
				{
					// Every tap calls load again, even while an earlier load is still running.
					clickLoadListener.load();
				}
			}
		});
		setVisibility(View.GONE);
	}

	public void show()
	{
		setVisibility(View.VISIBLE);
		// bringToFront puts it above its siblings so the placeholder is not covered.
		bringToFront();
	}

	public void gone()
	{
		setVisibility(View.GONE);
	}

	public void setClickLoadListener(IClickLoadListener clickLoadListener)
	{
		this.clickLoadListener = clickLoadListener;
	}

	public interface IClickLoadListener
	{
		void load();
	}
}
