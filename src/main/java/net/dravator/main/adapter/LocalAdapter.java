/*
 * Backs an expandable list in which each group is a LocalItemEntity showing its area name and an
 * open or closed arrow, and each child is one LocalAppEntity from that group's getAppList. The
 * caller fills or replaces the data through addAll or clear, and each of those calls
 * notifyDataSetChanged so the list rebinds. The count and lookup methods guard against
 * out-of-range positions and a null app list. The view methods reuse recycled rows through small
 * holder objects stored in each row's tag.
 */
package net.dravator.main.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.entitiy.LocalAppEntity;
import net.dravator.main.entitiy.LocalItemEntity;

public class LocalAdapter extends BaseExpandableListAdapter {
	/**
	 * Holds the groups in display order. Child counts and lookups read each group's app list on
	 * demand, so that list must not change without a notify call.
	 */
	private ArrayList<LocalItemEntity> itemList = new ArrayList<LocalItemEntity>();
	private LayoutInflater mInflater;

	private Activity context;

	public LocalAdapter(Activity context) {
		this.context = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void clear() {

		itemList.clear();

		notifyDataSetChanged();

	}

	/**
	 * When b is true the new items replace the old ones, otherwise they are appended. For example,
	 * with 3 groups loaded, addAll(two, true) leaves 2 groups and addAll(two, false) leaves 5.
	 */
	public void addAll(ArrayList<LocalItemEntity> _items, boolean b) {
		if (b)
			itemList.clear();
		itemList.addAll(_items);
		notifyDataSetChanged();

	}

	public int getGroupCount() {
		return itemList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 rather than throwing when the group index is past the end or the group has no
		// app list, so such a group shows as empty.
		return itemList != null && groupPosition < itemList.size()
				&& itemList.get(groupPosition).getAppList() != null ? itemList
				.get(groupPosition).getAppList().size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return itemList != null && groupPosition < itemList.size() ? itemList
				.get(groupPosition) : null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Yields null for any position the bounds checks reject. The child view casts this result
		// and reads from it directly.
		return itemList != null
				&& groupPosition < itemList.size()
				&& itemList.get(groupPosition).getAppList() != null
				&& itemList.get(groupPosition).getAppList().size() > childPosition ? itemList
				.get(groupPosition).getAppList().get(childPosition) : null;
	}

	@Override
	public long getGroupId(int groupPosition) {

		// Every id is 0, and hasStableIds reports false so the list does not depend on them.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return 0;
	}

	@Override
	public boolean hasStableIds() {

		return false;
	}

	/**
	 * These holder references are reassigned on every bind call, so between calls they only point
	 * at the row bound most recently.
	 */
	LocalAreaHolder areaHolder;
	LocalAppHolder appHolder;

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {

		if (convertView == null) {
			areaHolder = new LocalAreaHolder();
			convertView = mInflater.inflate(R.layout.local_parent_item, null);
			areaHolder.areaName = (TextView) convertView
					.findViewById(R.id.tvLocalAreaName);
			areaHolder.icon = (ImageView) convertView
					.findViewById(R.id.ivLocalAreaIcon);

			convertView.setTag(areaHolder);
		} else {
			areaHolder = (LocalAreaHolder) convertView.getTag();
		}

		LocalItemEntity entity = (LocalItemEntity) getGroup(groupPosition);

		areaHolder.areaName.setText(entity.getAreaName());

		// The icon is chosen on each bind because a recycled group row may come from a group in
		// the opposite expanded state.
		if (isExpanded) {
			
			areaHolder.icon.setImageResource(R.drawable.local_item_open);
		} else {
			
			areaHolder.icon.setImageResource(R.drawable.local_item_close);
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		if (convertView == null) {
			appHolder = new LocalAppHolder();
			convertView = mInflater.inflate(R.layout.local_child_item_layout,
					null);
			appHolder.appName = (TextView) convertView
					.findViewById(R.id.tvLocalAppName);
			
			convertView.setTag(appHolder);
		} else {
			appHolder = (LocalAppHolder) convertView.getTag();
		}

		LocalAppEntity entity = (LocalAppEntity) getChild(groupPosition,
				childPosition);
		appHolder.appName.setText(entity.getAppName());

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child rows take clicks through the list's child-click listener.
		return true;
	}

	class LocalAreaHolder {
		public TextView areaName;
		public ImageView icon;

	}

	class LocalAppHolder {

		public TextView appName;
	}

}
