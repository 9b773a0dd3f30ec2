/*
 * GridView that measures with an AT_MOST height so large that every row is laid out. This lets it
 * sit at full height inside a ScrollView instead of scrolling by itself.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 放在ScrollView里的GridView: 高度展开到显示全部条目
 */
public class ScrollViewNestGridView extends GridView
{
	public ScrollViewNestGridView(Context context)
	{
		super(context);
	}

	public ScrollViewNestGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Shifting right by two keeps the size inside the bits a MeasureSpec leaves for size,
		// since its top two bits hold the mode.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
