/*
 * ListView version of ScrollViewNestGridView: it measures with an effectively unlimited AT_MOST
 * height, so all items show inside an enclosing ScrollView.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView里的ListView: 高度展开到显示全部条目
 */
public class ScrollViewNestListView extends ListView
{

	public ScrollViewNestListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Largest size that still fits beside the two mode bits of a MeasureSpec.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
