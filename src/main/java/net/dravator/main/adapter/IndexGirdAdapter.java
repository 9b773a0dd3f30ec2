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

import net.dravator.aizhoukou.activity.R;
import net.dravator.temp.bean.ShowLinkedModel;

/**
 * The column grid of the sliding-menu home: icon and title of each ShowLinkedModel.
 */
public class IndexGirdAdapter extends BaseAdapter {

	private List<Object> alObjects = new ArrayList<Object>();
	private LayoutInflater inflater;

	public IndexGirdAdapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	public void clear() {
		alObjects.clear();
	}

	public void addList(List list) {
		alObjects.addAll(list);
	}

	@Override
	public int getCount() {
		return alObjects.size();
	}

	@Override
	public Object getItem(int position) {
		return alObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.index_gird_item_layout, parent, false);
			holder = new ViewHolder();
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivItemImg);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.txtTitle);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShowLinkedModel info = (ShowLinkedModel) alObjects.get(position);
		holder.tvTitle.setText(info.getTitle());
		ImageLoaderUtil.display(holder.ivIcon, info.getImgUrl(), R.drawable.news_list_bg);
		return convertView;
	}

	static class ViewHolder {
		ImageView ivIcon;
		TextView tvTitle;
	}
}
