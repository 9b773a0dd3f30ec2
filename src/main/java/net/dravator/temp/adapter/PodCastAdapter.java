/*
 * Shows a flat list of items two per row in a list view: row n pulls the items at indexes 2n and
 * 2n+1, loads their images through ImageLoaderUtil and wires each cell's button to the click
 * callback. setList appends items and clear removes them. getCount turns the item count into a row
 * count, and getView hides the right cell when an odd count leaves the last row half full. Items
 * are cast to ImgModel while binding, so T must be ImgModel at runtime. Taps go to the callback
 * set through setOnItemClickCallBack, which has to be set before any button is tapped.
 */
package net.dravator.temp.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.dravator.dangzeng.R;
import net.dravator.temp.bean.ImgModel;

public class PodCastAdapter<T> extends BaseAdapter {

	/**
	 * Items per row as used by getCount; getView pairs items on its own with position * 2 and + 1,
	 * so both places must change together.
	 */
	private static final int COLUMNSIZE = 2;
	private LayoutInflater inflater = null;
	/**
	 * Flat item list; setList only appends to it, so items passed in twice are shown twice.
	 */
	private List<T> alObjects = new LinkedList<T>();

	static class ViewHolder {
		private ImageView ivLeftItemImg;
		private ImageView ivRightItemImg;
		private RelativeLayout rlLeftLayout;
		private RelativeLayout rlRightLayout;
		private TextView txtLeftTitle;
		private TextView txtRightTitle;
		private ImageButton ibtnRight;
		private ImageButton ibtnLeft;
		private ImageView play1;
		private ImageView play2;
	}

	public PodCastAdapter(Activity context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Appends the given items; passing false lets a caller batch several appends and refresh once
	 * later with true or an explicit notifyDataSetChanged.
	 */
	public void setList(ArrayList<T> alObjects, boolean boo) {
		this.alObjects.addAll(alObjects);
		if (boo)
			notifyDataSetChanged();
	}

	public void clear() {
		alObjects.clear();
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.podcast_item_layout, parent, false);

			viewHolder = new ViewHolder();

			viewHolder.ivLeftItemImg = (ImageView) convertView.findViewById(R.id.ivLeftItemImg);
			viewHolder.play1 = (ImageView) convertView.findViewById(R.id.play1);
			viewHolder.txtLeftTitle = (TextView) convertView.findViewById(R.id.txtLeftTitle);
			viewHolder.rlLeftLayout = (RelativeLayout) convertView.findViewById(R.id.rlLeftLayout);
			viewHolder.ibtnLeft = (ImageButton) convertView.findViewById(R.id.ibtnLeft);

			viewHolder.ivRightItemImg = (ImageView) convertView.findViewById(R.id.ivRightItemImg);
			viewHolder.play2 = (ImageView) convertView.findViewById(R.id.play2);
			viewHolder.txtRightTitle = (TextView) convertView.findViewById(R.id.txtRightTitle);
			viewHolder.rlRightLayout = (RelativeLayout) convertView.findViewById(R.id.rlRightLayout);
			viewHolder.ibtnRight = (ImageButton) convertView.findViewById(R.id.ibtnRight);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// A recycled row still holds the images of the items it showed before; clearing both
			// keeps them from lingering on the row before the new images are set.
			resetView(viewHolder);
		}

		// A recycled row may have had its right cell hidden as a half-full last row, so it is made
		// visible again before binding.
		viewHolder.rlRightLayout.setVisibility(View.VISIBLE);

		// Row to item index: row 2 reads item 4 on the left and item 5 on the right.
		int beforePostion = position * 2;
		ImgModel beforePrictureGridEntity = (ImgModel) alObjects.get(beforePostion);
		// 图片加载
		String beiforeImagePath = beforePrictureGridEntity.getImgUrl();

		ImageLoaderUtil.display(viewHolder.ivLeftItemImg, beiforeImagePath);
		viewHolder.txtLeftTitle.setText(beforePrictureGridEntity.getTitle());
		viewHolder.play1.setVisibility(View.VISIBLE);

		viewHolder.ibtnLeft.setOnClickListener(new ItemClickListener(beforePrictureGridEntity));
		// Only the last row can be half full: with 5 items getCount is 3, row 2 holds item 4, 5 is
		// odd, so the right cell is hidden; with 4 items row 1 holds items 2 and 3.
		if (position == getCount() - 1) {
			// 为最后一行
			if (alObjects.size() % 2 == 0) {
				viewHolder.rlRightLayout.setVisibility(View.VISIBLE);
				int afterPosition = beforePostion + 1;
				fillRightView(afterPosition, viewHolder);
			} else {
				viewHolder.rlRightLayout.setVisibility(View.INVISIBLE);
			}
		} else {
			int afterPosition = beforePostion + 1;
			fillRightView(afterPosition, viewHolder);
		}
		return convertView;
	}

	/**
	 * Binds the right cell to the item at a flat index, which getView passes as 2*row+1; that
	 * index must be below the list size.
	 */
	public void fillRightView(int position, ViewHolder viewHolder) {
		ImgModel afterNewsEntity = (ImgModel) alObjects.get(position);
		String afterImagePath = afterNewsEntity.getImgUrl();
		viewHolder.txtRightTitle.setText(afterNewsEntity.getTitle());

		ImageLoaderUtil.display(viewHolder.ivRightItemImg, afterImagePath);
		viewHolder.play2.setVisibility(View.VISIBLE);

		viewHolder.ibtnRight.setOnClickListener(new ItemClickListener(afterNewsEntity));

	}

	public void resetView(ViewHolder viewHolder) {
		if (viewHolder != null) {
			viewHolder.ivLeftItemImg.setImageDrawable(null);
			viewHolder.ivRightItemImg.setImageDrawable(null);
		}
	}

	/**
	 * A new listener is made on every bind, so a tap reports the item the cell showed at that
	 * bind, not the item a recycled row held earlier.
	 */
	public class ItemClickListener implements View.OnClickListener {
		public ImgModel imgModel;

		public ItemClickListener(ImgModel imgModel) {
			this.imgModel = imgModel;
		}

		@Override
		public void onClick(View v) {
			onItemClickCallBack.onItemclickCallBack(imgModel);
		}
	}

	@Override
	public int getCount() {
		// Rows needed for the items, rounded up: 4 items give 2 rows, 5 give 3, and an empty list
		// gives 0.
		return alObjects == null ? 0 : alObjects.size() % COLUMNSIZE == 0 ? alObjects.size() / COLUMNSIZE : (alObjects.size() / COLUMNSIZE + 1);
	}

	@Override
	public T getItem(int position) {
		// The index here is a flat item index, not the row position that getView receives.
		return alObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private IOnItemClickCallBack onItemClickCallBack;

	public void setOnItemClickCallBack(IOnItemClickCallBack onItemClickCallBack) {
		this.onItemClickCallBack = onItemClickCallBack;
	}

	public interface IOnItemClickCallBack {
		public void onItemclickCallBack(ImgModel imgModel);
	}

}
