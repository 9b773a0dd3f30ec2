/*
 * Fragment pager whose page titles come from a parallel list of ShowLinkedModel or other objects.
 */
package net.dravator.temp.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

import net.dravator.temp.bean.ShowLinkedModel;

/**
 * 栏目页适配器: 每页一个Fragment, 标题取自对应的栏目
 */
public class PagerFragmentAdapter extends FragmentStatePagerAdapter
{
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private ArrayList<Object> titles = new ArrayList<Object>();

	public PagerFragmentAdapter(FragmentManager fm)
	{
		super(fm);
	}

	public void setTitel(ArrayList<Object> titles)
	{
		// Null becomes an empty list, so getPageTitle can always call size. Neither setter calls
		// notifyDataSetChanged.
		this.titles = titles == null ? new ArrayList<Object>() : titles;
	}

	public void setFragments(ArrayList<Fragment> fragments)
	{
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position)
	{
		return fragments.get(position);
	}

	@Override
	public int getCount()
	{
		return fragments.size();
	}

	@Override
	public CharSequence getPageTitle(int position)
	{
		// Positions beyond the titles list give an empty string. A ShowLinkedModel gives getTitle
		// and anything else gives String.valueOf, so a null entry shows as the text null.
		if (position < titles.size())
		{
			Object title = titles.get(position);
			if (title instanceof ShowLinkedModel)
			{
				return ((ShowLinkedModel) title).getTitle();
			}
			return String.valueOf(title);
		}
		return "";
	}
}
