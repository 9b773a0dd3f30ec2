/*
 * Sizes an image view so its height keeps a picture's width-to-height ratio, which the two setters
 * supply before layout; until both are positive, ImageView measures as usual.
 */
package net.dravator.watherflow;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 瀑布流图片: 按图片原始宽高比例决定显示高度
 */
public class ScaleImageView extends ImageView
{
	private int imageWidth;
	private int imageHeight;

	public ScaleImageView(Context context)
	{
		super(context);
	}

	public ScaleImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setImageWidth(int imageWidth)
	{
		this.imageWidth = imageWidth;
	}

	public void setImageHeight(int imageHeight)
	{
		this.imageHeight = imageHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		if (imageWidth > 0 && imageHeight > 0 && width > 0)
		{
			// Integer division truncates: width 300 with a 640×480 picture gives 300 × 480 / 640 =
			// 225.
			setMeasuredDimension(width, width * imageHeight / imageWidth);
		}
		else
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
