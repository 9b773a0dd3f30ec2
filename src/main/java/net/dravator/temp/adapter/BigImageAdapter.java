/*
 * Pager adapter for the top image carousel: one ImageView per NewsModel, loaded with Universal
 * Image Loader from getImgUrl. views tracks the pages currently created, so clearView can drop
 * their images.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import net.dravator.temp.bean.NewsModel;

/**
 * 头部大图轮播的适配器: 每页一张新闻图片
 */
public class BigImageAdapter<T extends NewsModel> extends PagerAdapter
{
	private Context context;
	private ArrayList<T> list = new ArrayList<T>();
	private ArrayList<ImageView> views = new ArrayList<ImageView>();

	public BigImageAdapter(Context context)
	{
		this.context = context;
	}

	public T getItem(int position)
	{
		// Out-of-range positions return null instead of throwing.
		if (position >= 0 && position < list.size())
		{
			return list.get(position);
		}
		return null;
	}

	public void addList(ArrayList<T> items)
	{
		list.addAll(items);
		notifyDataSetChanged();
	}

	public void clear()
	{
		list.clear();
		notifyDataSetChanged();
	}

	/**
	 * 释放已创建页面的图片, 页面再次显示时重新加载
	 */
	public void clearView()
	{
		for (ImageView view : views)
		{
			view.setImageDrawable(null);
		}
		views.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public int getItemPosition(Object object)
	{
		// Returning POSITION_NONE makes every notifyDataSetChanged destroy and recreate all pages,
		// which is how clearView gets its pages reloaded.
		return POSITION_NONE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		ImageLoader.getInstance().displayImage(list.get(position).getImgUrl(), imageView);
		container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// Added here and removed in destroyItem, so the list matches the pages ViewPager still
		// holds.
		views.add(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		container.removeView((View) object);
		views.remove(object);
	}
}
