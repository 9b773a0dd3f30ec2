/*
 * Fills a grid of column titles from ShowLinkedModel items and forwards taps to a
 * ColumnsItemClickListener together with the adapter's isTop flag. Three pieces of state drive
 * each bind: the selected index numIndex (only used when isTop), the delete mode flag, and each
 * model's isDefault value. setData, setColumnsSelectNum and delete each call notifyDataSetChanged,
 * so every cell is rebound with the new state.
 */
package net.dravator.main.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.help.ColumnsItemClickListener;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.help.Utils;

public class NMGridAdapter extends BaseAdapter {
	/**
	 * Declared as Object, but getView casts every element to ShowLinkedModel, so setData must only
	 * pass such models.
	 */
	private ArrayList<Object> allItems = new ArrayList<Object>();
	private LayoutInflater mInflater;

	private ViewHolder holder;
	/**
	 * Position of the highlighted title in the top grid. It starts at the first cell.
	 */
	private int numIndex = 0;
	private boolean isDelete = false;
	ColumnsItemClickListener clickListener;
	private boolean isTop = false;

	public NMGridAdapter(Context context, boolean _isTop) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		isTop = _isTop;
	}

	public void setColumnsItemClickListener(ColumnsItemClickListener listener) {
		clickListener = listener;
	}

	public void setData(ArrayList<Object> object) {
		allItems.clear();
		allItems.addAll(object);
		notifyDataSetChanged();

	}

	public void setColumnsSelectNum(int _numIndex) {
		numIndex = _numIndex;
		notifyDataSetChanged();
	}

	public void delete(boolean _isDelete) {
		isDelete = _isDelete;

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return allItems != null ? allItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return allItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.nm_grid_column_layout,
					null);

			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		ShowLinkedModel model = (ShowLinkedModel) getItem(position);

		// Only the top grid highlights a cell. With isTop true and numIndex 2, cell 2 takes the
		// skin-dependent color from Utils.getHomeTitleTxtColor and every other cell falls back to
		// #333333.
		if (position == numIndex && isTop) {
			holder.tvTitle
					.setTextColor(mInflater
							.getContext()
							.getResources()
							.getColor(
									Utils.getHomeTitleTxtColor(UIApplication.skinIndex)));
		} else {
			holder.tvTitle.setTextColor(Color.parseColor("#333333"));
		}

		// The enabled state set here does not last, because the click branch below sets it again
		// in both of its arms.
		if (model.getIsDefault() == 1) {
			holder.tvTitle.setEnabled(false);
		} else {
			holder.tvTitle.setEnabled(true);
		}

		// In delete mode only non-default items get the delete background. Default items keep the
		// normal one, marking them as not removable.
		if (isDelete && (model.getIsDefault() != 1)) {
			holder.tvTitle
					.setBackgroundResource(R.drawable.btn_column_item_delete_click);
		} else {
			holder.tvTitle
					.setBackgroundResource(R.drawable.btn_column_item_click);
		}

		holder.tvTitle.setText(model.getTitle());
		// Outside delete mode the top grid's titles lose their listener and are disabled. The
		// bottom grid, and the top grid while deleting, get an ItemClick bound to this cell's
		// model.
		if (!isDelete && isTop) {
			holder.tvTitle.setOnClickListener(null);
			holder.tvTitle.setEnabled(false);
		} else {
			holder.tvTitle.setOnClickListener(new ItemClick(model));
			holder.tvTitle.setEnabled(true);
		}

		return convertView;
	}

	class ItemClick implements View.OnClickListener {
		private ShowLinkedModel model;

		public ItemClick(ShowLinkedModel _model) {
			model = _model;
		}

		@Override
		public void onClick(View v) {
			if (clickListener != null) {
				clickListener.click(model, isTop);
			}
		}
	}

	class ViewHolder {
		public TextView tvTitle;
	}

}
