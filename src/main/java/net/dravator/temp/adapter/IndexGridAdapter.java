/*
 * Shows a slice of ShowLinkedModel entries as grid cells, each with an image, a title and a corner
 * badge. setList copies a sub-range of the caller's list, and setDelete switches edit mode.
 * getView then picks the badge: a delete icon for removable items in edit mode, a "new" mark for
 * flagged items whose update time is newer than the one kept in SharedPreferencesBase, or nothing.
 * An entry with linked id -1 is drawn as a fixed "more" cell. Neither setList nor setDelete calls
 * notifyDataSetChanged, so the caller refreshes the grid afterwards.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.LinkedList;
import java.util.List;

import net.dravator.dangzeng.R;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.file.SharedPreferencesBase;

public class IndexGridAdapter<T> extends BaseAdapter {

	private List<Object> mList = new LinkedList<Object>();
	private LayoutInflater inflater = null;
	private boolean isDelete = false;

	public IndexGridAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
	}
	
	/**
	 * start is inclusive and end exclusive, as in List.subList; the old slice is cleared first, so
	 * repeated calls replace the content.
	 */
	public void setList(List<T> list,int start,int end) {
		if(mList != null){
			mList.clear();
		}
		mList.addAll(list.subList(start, end));
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setDelete(boolean isDelete) {
		this.isDelete = isDelete;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.index_gridview_item,parent, false);

			viewHolder = new ViewHolder();
			viewHolder.ivItemImg = (ImageView) convertView.findViewById(R.id.ivItemImg);
			viewHolder.txtTitle = (TextView) convertView
					.findViewById(R.id.txtTitle);
			viewHolder.ivColumnsDelete = (ImageView) convertView
					.findViewById(R.id.ivColumnsDelete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ShowLinkedModel info = (ShowLinkedModel) mList.get(position);
		// -1 marks the "more" placeholder, which ignores edit mode and never shows a badge.
		if (info.getLinkedDataId() == -1) {
			viewHolder.txtTitle.setText("更多");
			ImageLoaderUtil.display(viewHolder.ivItemImg, info.getImgUrl(),R.drawable.column_add_more);
			viewHolder.ivColumnsDelete.setVisibility(View.GONE);
		} else {
			if (isDelete) {
				// In edit mode only non-default items (isDefault 0) whose isDelete flag is false
				// get the delete icon.
				if (info.getIsDefault() == 0) {
					if(!info.isDelete()){
						viewHolder.ivColumnsDelete.setImageResource(R.drawable.column_delete_icon);
						viewHolder.ivColumnsDelete.setVisibility(View.VISIBLE);
					}else{
						viewHolder.ivColumnsDelete.setVisibility(View.GONE);
					}
				} else {
					viewHolder.ivColumnsDelete.setVisibility(View.GONE);
				}
			} else {
				viewHolder.ivColumnsDelete.setVisibility(View.GONE);
			}
			// This runs after the edit-mode check and can override it: for flagged items the badge
			// becomes the "new" mark when no time is stored (0) or the item's update time exceeds
			// the stored one.
			if(info.isDelete()){
				long time = SharedPreferencesBase.getInstance(convertView.getContext())
						.getLongParams(info.getId() + "updateTime", 0L);
				// Example: with 1000 stored, an item at 1200 shows the new mark and an item at
				// 1000 shows nothing.
				if (time != 0 && info.getUpdateTime() <= time) {
					viewHolder.ivColumnsDelete.setVisibility(View.GONE);
				} else {
					viewHolder.ivColumnsDelete.setVisibility(View.VISIBLE);
					viewHolder.ivColumnsDelete.setImageResource(R.drawable.column_item_new);
				}
			}else{
				// Unflagged items record their current update time under id + "updateTime", the
				// key compared above once the item is flagged.
				SharedPreferencesBase
				.getInstance(convertView.getContext()).saveParams(
						info.getId() + "updateTime",
						info.getUpdateTime());
			}
			viewHolder.txtTitle.setText(info.getTitle().toString());
			ImageLoaderUtil.display(viewHolder.ivItemImg, info.getImgUrl(), R.drawable.news_list_bg);
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView ivItemImg = null;
		TextView txtTitle;
		ImageView ivColumnsDelete;
	}
}
