/*
 * Feeds ImgModel items into a list of image cards. Each card is as wide as half the screen minus
 * 15 pixels and as tall as the height carried by its model. New pages are appended with
 * addItemLast or put in front with addItemTop, and clear empties the list. Tapping a card's button
 * opens ShootDetailActivity for that item's id, using the Context given to the constructor.
 */
package net.dravator.temp.adapter;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.LinkedList;

import net.dravator.dangzeng.R;
import net.dravator.temp.activity.ShootDetailActivity;
import net.dravator.temp.bean.ImgModel;
import net.dravator.temp.help.ScreenSize;

/**
 * @From: MultiColumnImageListAdapter.java
 * @ClassName: MultiColumnImageListAdapter
 * @Description: 拍客列表的适配器
 */
public class MultiColumnImageListAdapter extends BaseAdapter {
	private LinkedList<ImgModel> mImageList;
	private Context context;
	// 两列显示时候的display（宽度）
	private int width;

	public MultiColumnImageListAdapter(Context context) {
		this.context = context;
		mImageList = new LinkedList<ImgModel>();
		Display display = ScreenSize.getDisplay(context);
		// Computed once, here: a 720-pixel-wide display gives 360 - 15 = 345. It is not
		// recalculated if the display width changes later.
		width = display.getWidth() / 2 - 15;
	}

	@Override
	public int getCount() {
		return mImageList.size();
	}

	@Override
	public Object getItem(int position) {
		return mImageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			LayoutInflater layoutInflator = LayoutInflater.from(parent
					.getContext());
			// The cast at the next getLayoutParams call requires the image's parent in this layout
			// to be a FrameLayout.
			convertView = layoutInflator.inflate(
					R.layout.conveniently_shoot_item_layout, null);
			holder = new ViewHolder();
			holder.ivItemImg = (ImageView) convertView
					.findViewById(R.id.ivItemImg);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
			holder.ibtnItemImg = (ImageButton) convertView
					.findViewById(R.id.ibtnItemImg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ImgModel shootEntity = mImageList.get(position);
		// The height is taken from the model as it is, not scaled to the fixed width.
		int imgHeight = shootEntity.getHeight();
		FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.ivItemImg
				.getLayoutParams();
		// Size is set on every bind because a recycled view still carries the previous item's
		// dimensions.
		layoutParams.width = width;
		layoutParams.height = imgHeight;
		holder.ivItemImg.setLayoutParams(layoutParams);
		holder.tvTitle.setText(shootEntity.getTitle());
		ImageLoaderUtil.display(holder.ivItemImg, shootEntity.getImgUrl());
		holder.ibtnItemImg.setOnClickListener(new ItemClickListener(
				shootEntity));
		return convertView;
	}

	static class ViewHolder {
		private ImageView ivItemImg;
		private TextView tvTitle;
		private ImageButton ibtnItemImg;
	}

	/**
	 * 添加到适配器的最后一个条目
	 * 
	 * @param datas
	 */
	public void addItemLast(ArrayList<ImgModel> datas, boolean isRefresh) {
		// Appends; passing false for isRefresh leaves the redraw to the caller.
		mImageList.addAll(datas);
		if (isRefresh) {
			this.notifyDataSetChanged();
		}
	}

	public class ItemClickListener implements View.OnClickListener {
		private ImgModel shootEntity;

		public ItemClickListener(ImgModel shootEntity) {
			this.shootEntity = shootEntity;
		}

		@Override
		public void onClick(View v) {
			ShootDetailActivity.detailLauncher(context, shootEntity.getId()
					+ "", "");
		}
	}

	public void clear() {
		mImageList.clear();
		this.notifyDataSetChanged();
	}
	
	/**
	 * 添加到适配器的开头
	 * 
	 * @param datas
	 */
	public void addItemTop(ArrayList<ImgModel> datas) {
		// Each element is pushed to the front in turn, so the batch ends up reversed: a, b, c
		// become c, b, a ahead of older items. No redraw is triggered here.
		for (ImgModel imageInfo : datas) {
			mImageList.addFirst(imageInfo);
		}
	}

}
