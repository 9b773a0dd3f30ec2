/*
 * ImageView subclass that adds only the XML constructor, so it is created from layouts.
 */
package com.chinainternetthings.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 显示网络图片的ImageView (图片由 ImageLoaderUtil 加载)
 */
public class NetImageView extends ImageView
{

	public NetImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}
