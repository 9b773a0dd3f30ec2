/*
 * ViewPager with no added behaviour, used as its own type for switching sections.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 栏目切换用的ViewPager
 */
public class UITabViewPager extends ViewPager
{

	public UITabViewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
