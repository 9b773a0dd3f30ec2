/*
 * Home-page header slideshow built on LargeSlideControl. It only adds autoMove, a public entry
 * point that calls executeStartPlay.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.util.AttributeSet;

import net.dravator.temp.adv.LargeSlideControl;

/**
 * 首页头部的焦点图轮播, 数据由页面自己请求后 setData
 */
public class HomeTravelView extends LargeSlideControl
{

	public HomeTravelView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * 开始自动翻页
	 */
	public void autoMove()
	{
		executeStartPlay();
	}
}
