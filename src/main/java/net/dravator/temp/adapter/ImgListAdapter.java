/*
 * Lays out a flat list of ImgModel items as rows of two cells, so list row r shows items 2r on the
 * left and 2r+1 on the right. Items are appended through setList and emptied through clear.
 * getCount turns the item count into a row count, and getView fills both halves of a recycled row
 * from the shared list. Taps on either cell's button go through ItemClickListener to the callback
 * given to setOnItemClickCallBack, which onClick calls directly, so it must be set before any tap.
 * Elements are cast to ImgModel when shown, so T is expected to be ImgModel.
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

/**
 * 两列的图片集合
 * 
 * @Description: 两列的图片适配器
 */
public class ImgListAdapter<T> extends BaseAdapter {

	/**
	 * Items per row; the index math in getView and getCount both depend on it.
	 */
	private static final int COLUMNSIZE = 2;
	private LayoutInflater inflater = null;
	/**
	 * Backing items in display order, read by flat item index rather than by row.
	 */
	private List<T> alObjects = new LinkedList<T>();

	private IOnItemClickCallBack onItemClickCallBack;
	public ImgListAdapter(Activity context) {
		inflater = LayoutInflater.from(context);
	}

	/**
	 * Appends rather than replaces, so paged loads accumulate; passing false for boo leaves the
	 * redraw to a later notifyDataSetChanged.
	 */
	public void setList(ArrayList<T> aldata, boolean boo) {
		alObjects.addAll(aldata);
		if (boo)
			this.notifyDataSetChanged();
	}

	public void clear() {
		alObjects.clear();
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.podcast_item_layout,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.ivLeftItemImg = (ImageView) convertView
					.findViewById(R.id.ivLeftItemImg);
			viewHolder.txtLeftTitle = (TextView) convertView
					.findViewById(R.id.txtLeftTitle);
			viewHolder.rlLeftLayout = (RelativeLayout) convertView
					.findViewById(R.id.rlLeftLayout);
			viewHolder.ibtnLeft = (ImageButton) convertView
					.findViewById(R.id.ibtnLeft);

			viewHolder.ivRightItemImg = (ImageView) convertView
					.findViewById(R.id.ivRightItemImg);

			viewHolder.txtRightTitle = (TextView) convertView
					.findViewById(R.id.txtRightTitle);
			viewHolder.rlRightLayout = (RelativeLayout) convertView
					.findViewById(R.id.rlRightLayout);
			viewHolder.ibtnRight = (ImageButton) convertView
					.findViewById(R.id.ibtnRight);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// Clears both images of a recycled row so the previous row's pictures don't show while
			// the new ones load.
			resetView(viewHolder);
		}
		// The right cell may have been hidden when this view last served an odd final row, so it
		// is made visible again before it is refilled.
		viewHolder.rlRightLayout.setVisibility(View.VISIBLE);
		
		// Row r starts at item 2r; for row 3 that is item 6, with item 7 on the right.
		int beforePostion = position * COLUMNSIZE;
		ImgModel beforePrictureGridEntity = (ImgModel) alObjects.get(beforePostion);
		 String beiforeImagePath = beforePrictureGridEntity.getImgUrl();

		ImageLoaderUtil.display(viewHolder.ivLeftItemImg, beiforeImagePath);
		viewHolder.txtLeftTitle.setText(beforePrictureGridEntity.getTitle());
		viewHolder.ibtnLeft.setOnClickListener(new ItemClickListener(beforePrictureGridEntity));

		// Only the last row can be short. With 5 items there are 3 rows, and row 2 holds item 4
		// alone, so 5 % 2 != 0 hides the right cell; with 6 items that row holds items 4 and 5.
		if (position == getCount() - 1) {
			if (alObjects.size() % COLUMNSIZE == 0) {
				viewHolder.rlRightLayout.setVisibility(View.VISIBLE);
				int afterPosition = beforePostion + 1;
				fillRightView(afterPosition, viewHolder);
			} else {
				// INVISIBLE rather than GONE keeps the space of the missing cell in the row.
				viewHolder.rlRightLayout.setVisibility(View.INVISIBLE);
			}

		} else {
			int afterPosition = beforePostion + 1;
			fillRightView(afterPosition, viewHolder);

		}
		return convertView;
	}

	/**
	 * Binds the item at flat index position into the right half; getView passes 2r+1 only when
	 * that item exists.
	 */
	public void fillRightView(int position, ViewHolder viewHolder) {
		ImgModel afterNewsEntity = (ImgModel) alObjects.get(position);
		 String afterImagePath = afterNewsEntity.getImgUrl();
		viewHolder.txtRightTitle.setText(afterNewsEntity.getTitle());
		
		ImageLoaderUtil.display(viewHolder.ivRightItemImg,
				afterImagePath);
		viewHolder.ibtnRight.setOnClickListener(new ItemClickListener(afterNewsEntity));
	}

	public void resetView(ViewHolder viewHolder) {
		if (viewHolder != null) {
			viewHolder.ivLeftItemImg.setImageDrawable(null);
			viewHolder.ivRightItemImg.setImageDrawable(null);
		}
	}

	static class ViewHolder {
		ImageView ivLeftItemImg;
		TextView txtLeftTitle;
		RelativeLayout rlLeftLayout;
		ImageButton ibtnLeft;
		ImageView ivRightItemImg;
		TextView txtRightTitle;
		RelativeLayout rlRightLayout;
		ImageButton ibtnRight;
	}

	@Override
	public int getCount() {
		if (alObjects == null) {
			return 0;
		} else {
			// Rounds up: 5 items give 2 + 1 = 3 rows, 4 give 2 and 0 give 0.
			return alObjects.size() % COLUMNSIZE == 0 ? alObjects.size()
					/ COLUMNSIZE : alObjects.size() / COLUMNSIZE + 1;

		}
	}

	@Override
	public T getItem(int position) {
		return alObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Each listener keeps the model it was built for, and getView builds new ones on every bind,
	 * so a recycled row never reports the item it showed before.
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

	
	public void setOnItemClickCallBack(IOnItemClickCallBack callBack) {
		this.onItemClickCallBack = callBack;
	};

	
	public interface IOnItemClickCallBack {
		public void onItemclickCallBack(ImgModel imgModel);
	}
	
}
