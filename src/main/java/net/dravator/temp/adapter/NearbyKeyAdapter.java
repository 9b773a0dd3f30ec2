/*
 * Builds a grid of labels from two parallel string-array resources, one holding label text and one
 * its color. Divider lines between cells depend on the column count passed in. Clicking a cell
 * passes its label to the callback registered through setOnItemClickCallBack.
 */
package net.dravator.temp.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.dravator.dangzeng.R;

/**
 * 信息、服务
 */
public class NearbyKeyAdapter extends BaseAdapter {

	private String[] nearbyKey;
	private String[] nearbyKeyColor;
	private LayoutInflater inflater = null;
	private int columnNum = 0;
	private int lastLinePosition = 0;

	private IOnItemClickCallBack onItemClickCallBack;

	public NearbyKeyAdapter(Activity context, int columnNum) {
		inflater = LayoutInflater.from(context);
		// The color array is read by the same position, so it needs at least as many entries as
		// the key array, each in a form Color.parseColor accepts.
		nearbyKey = context.getResources().getStringArray(R.array.nearyby_key);
		nearbyKeyColor = context.getResources().getStringArray(
				R.array.nearyby_color);
		this.columnNum = columnNum;
		// First index of the bottom-line range: with 8 keys and 4 columns it is 4, so positions 4
		// to 7 (position + 1 > 4) show a bottom line.
		lastLinePosition = nearbyKey.length - columnNum;
	}

	public class ItemClickListener implements View.OnClickListener {

		public String key;

		public ItemClickListener(String nearbyKey) {
			this.key = nearbyKey;
		}

		@Override
		public void onClick(View v) {
			onItemClickCallBack.onItemclickCallBack(key);
		}

	}

	public void setOnItemClickCallBack(IOnItemClickCallBack callBack) {
		this.onItemClickCallBack = callBack;
	}

	;

	public interface IOnItemClickCallBack {
		public void onItemclickCallBack(String nearbyKey);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.nearby_item_layout, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.tvNearbyKey = (TextView) convertView
					.findViewById(R.id.tvNearbyKey);
			viewHolder.rightLine = convertView.findViewById(R.id.rightLine);
			viewHolder.bottomLine = convertView.findViewById(R.id.bottomLine);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.tvNearbyKey.setText(nearbyKey[position]);
		viewHolder.tvNearbyKey.setTextColor(Color
				.parseColor(nearbyKeyColor[position]));
		// A right divider appears unless the cell ends a row; with 3 columns, positions 2, 5 and 8
		// hide it. Position 0 always keeps it, even when columnNum is 1.
		if (position == 0 || (position + 1) % columnNum != 0) {
			viewHolder.rightLine.setVisibility(View.VISIBLE);
		} else {
			viewHolder.rightLine.setVisibility(View.GONE);
		}
		if (position + 1 > lastLinePosition) {
			viewHolder.bottomLine.setVisibility(View.VISIBLE);
		} else {
			viewHolder.bottomLine.setVisibility(View.GONE);
		}
		// The whole cell is clickable, and a fresh listener is bound each time so a recycled cell
		// reports its current label.
		convertView.setOnClickListener(new ItemClickListener(nearbyKey[position]));
		return convertView;
	}

	static class ViewHolder {
		TextView tvNearbyKey;
		View rightLine;
		View bottomLine;
	}

	@Override
	public int getCount() {
		return nearbyKey.length;
	}

	@Override
	public String getItem(int position) {
		return nearbyKey[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
