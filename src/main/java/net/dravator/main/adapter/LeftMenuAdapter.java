/*
 * Shows ShowLinkedModel entries as icon-and-title grid items for a menu. addList replaces the
 * whole contents and refreshes the view. getView reuses recycled views through a ViewHolder, loads
 * the image URL with ImageLoaderUtil and sets the title text.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.List;

import net.dravator.dangzeng.R;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.file.SharedPreferencesBase;

public class LeftMenuAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Object> alObjects;
	private int index = 0;

	public LeftMenuAdapter(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * 添加数据
	 * 
	 * @param alObject
	 */
	public void addList(List<Object> alObject) {
		// Unlike an appending adapter, this clears the list before copying, so each call replaces
		// the previous items.
		if (alObjects == null) {
			alObjects = new ArrayList<Object>();
		}
		alObjects.clear();
		alObjects.addAll(alObject);
		notifyDataSetChanged();
	}

	/**
	 * 清空数据
	 */
	public void clear() {
		// The list is emptied without calling notifyDataSetChanged, so the view keeps its old rows
		// until the next refresh.
		if (alObjects != null) {
			alObjects.clear();
		}
	}

	@Override
	public int getCount() {
		return alObjects == null ? 0 : alObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return alObjects == null ? null : alObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public int getItemViewType(int position) {
		
		return 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflating with the parent and false applies the parent's layout parameters without
			// attaching the view. The list attaches it itself.
			convertView = mInflater.inflate(R.layout.item_grid, parent, false);

			viewHolder.homeItemIcon = (ImageView) convertView.findViewById(R.id.item_img);
			viewHolder.homeItemName = (TextView) convertView.findViewById(R.id.item_title);
			// These two views are looked up with ids from a different R class than the icon and
			// title.
			viewHolder.homeItemNew = (ImageView) convertView.findViewById(net.dravator.aizhoukou.activity.R.id.item_new);
			viewHolder.leftMainItem = convertView.findViewById(net.dravator.aizhoukou.activity.R.id.leftMainItem);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Every element is cast to ShowLinkedModel, so addList must only be given ShowLinkedModel
		// instances, or this cast fails.
		if (alObjects != null && alObjects.size() > 0) {
			ShowLinkedModel info = (ShowLinkedModel) alObjects.get(position);
			
			ImageLoaderUtil.display(viewHolder.homeItemIcon, info.getImgUrl());
			viewHolder.homeItemName.setText(info.getTitle());

			long count = SharedPreferencesBase.getInstance(convertView.getContext()).getLongParams("" + info.getId(), 0L);
		}
		return convertView;
	}

	/**
	 * The position is only stored. Nothing in the binding code shown reads it.
	 */
	public void setIndex(int position) {
		this.index = position;
	}

	public static class ViewHolder {
		ImageView homeItemIcon;
		TextView homeItemName;// 标题
		ImageView homeItemNew;// 新标识
		View leftMainItem;
		
	}

}
