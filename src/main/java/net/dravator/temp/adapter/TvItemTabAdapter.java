/*
 * List adapter that shows each tab as a centred TextView, using the ShowLinkedModel title when the
 * entry is one and String.valueOf otherwise.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.temp.bean.ShowLinkedModel;

/**
 * 栏目标签的适配器: 每个栏目一个文字标签
 */
public class TvItemTabAdapter extends BaseAdapter
{
	private Context context;
	private ArrayList<Object> tabs = new ArrayList<Object>();

	public TvItemTabAdapter(Context context)
	{
		this.context = context;
	}

	public void addTab(ArrayList<Object> items)
	{
		// Appends to the existing tabs; nothing in this class removes them.
		tabs.addAll(items);
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return tabs.size();
	}

	@Override
	public Object getItem(int position)
	{
		return tabs.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		TextView textView = (TextView) convertView;
		// There is only one view type, so any recycled TextView can be reused. Its style is set
		// once on creation, and only the text changes afterwards.
		if (textView == null)
		{
			textView = new TextView(context);
			textView.setGravity(Gravity.CENTER);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			// 12dp of horizontal padding converted to pixels for the current display density, e.g.
			// 24px at density 2.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
			textView.setPadding(padding, 0, padding, 0);
		}
		Object tab = tabs.get(position);
		textView.setText(tab instanceof ShowLinkedModel ? ((ShowLinkedModel) tab).getTitle() : String.valueOf(tab));
		return textView;
	}
}
