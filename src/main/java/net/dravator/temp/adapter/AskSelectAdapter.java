/*
 * Flattens groups into one list, in which each SubCategory row is followed by its AskPeopleTree
 * items. getView styles a plain TextView differently for the two row types. Headers report
 * disabled through isEnabled, so only person rows respond to clicks.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.dravator.temp.bean.AskPeopleTree;
import net.dravator.temp.bean.SubCategory;

/**
 * 提问对象列表: 分组标题 (SubCategory) 下列出该组的提问对象 (AskPeopleTree), 只有提问对象可以点击
 */
public class AskSelectAdapter extends BaseAdapter
{
	private static final int TYPE_CATEGORY = 0;
	private static final int TYPE_ITEM = 1;

	private Context context;
	/**
	 * Holds SubCategory and AskPeopleTree objects mixed together; the type of each one decides its
	 * view type and whether it can be clicked.
	 */
	private List<Object> rows = new ArrayList<Object>();

	public AskSelectAdapter(Context context)
	{
		this.context = context;
	}

	public void clear()
	{
		rows.clear();
		notifyDataSetChanged();
	}

	public void addData(List<Object> subCategories, boolean isRefresh)
	{
		if (isRefresh)
		{
			rows.clear();
		}
		for (Object object : subCategories)
		{
			// Every element must be a SubCategory, or the cast throws. For categories A with items
			// a1, a2 and B with b1, rows become A, a1, a2, B, b1, so positions 0 and 3 are
			// headers.
			SubCategory category = (SubCategory) object;
			rows.add(category);
			rows.addAll(category.getItems());
		}
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return rows.size();
	}

	@Override
	public Object getItem(int position)
	{
		return rows.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public int getViewTypeCount()
	{
		// Two view types keep ListView from handing a header's TextView to an item row. This
		// matters because getView applies styling only when it first creates a view.
		return 2;
	}

	@Override
	public int getItemViewType(int position)
	{
		return rows.get(position) instanceof SubCategory ? TYPE_CATEGORY : TYPE_ITEM;
	}

	@Override
	public boolean isEnabled(int position)
	{
		return getItemViewType(position) == TYPE_ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView textView = (TextView) convertView;
		boolean isCategory = getItemViewType(position) == TYPE_CATEGORY;
		if (textView == null)
		{
			textView = new TextView(context);
			// Headers get 8dp padding and items 14dp, with the left side doubled to 16dp or 28dp.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, isCategory ? 8 : 14, context.getResources().getDisplayMetrics());
			textView.setPadding(padding * 2, padding, padding, padding);
			if (isCategory)
			{
				textView.setBackgroundColor(Color.parseColor("#EEEEEE"));
				textView.setTextColor(Color.GRAY);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			}
			else
			{
				textView.setTextColor(Color.parseColor("#121212"));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			}
		}
		Object row = rows.get(position);
		textView.setText(isCategory ? ((SubCategory) row).getName() : ((AskPeopleTree) row).getName());
		return textView;
	}
}
