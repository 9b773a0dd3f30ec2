/*
 * Holds the pictures picked for upload, with an optional "add picture" entry (media type 3) that
 * addBitmap keeps at the end of the list. Changes from addBitmap run on the UI thread and then
 * notify the list. getView shows either the add icon or the entry's bitmap. Each row's button
 * passes its position and entry to the listener set through setClickImgListener.
 */
package net.dravator.temp.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;

import net.dravator.dangzeng.R;
import net.dravator.temp.bean.ImageList;

public class UploadImgListAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private boolean isEdit = false;
	/**
	 * Stays null until the first addBitmap, so reads check for null first.
	 */
	private ArrayList<ImageList> imgList = null;
	static class ViewHolder {
		ImageView ivChoiceImg;
		Button btnClick;
	}

	public ArrayList<ImageList> getImgList() {
		return imgList;
	}

	public UploadImgListAdapter(Context _activity) {
		this.activity = (Activity) _activity;
		inflater = LayoutInflater.from(_activity);
	}

	// Media type 3 is the "add picture" item, which stays at the end of the list
	public void addBitmap(final ImageList imageEntity,final int max_bigImg) {

		// The list is changed on the UI thread, and the adapter is told about it there as well, so
		// getCount and getView do not see a list the adapter has not been notified of.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (imgList == null) {
					// Sized for max_bigImg pictures plus the add entry.
					imgList = new ArrayList<ImageList>(max_bigImg + 1);
				}
				final int num = imgList.size();
				int curType = imageEntity.getMediaType();

				if (num > 0) {
					// A second add entry is ignored while the last item is already one.
					if (curType == 3) {

						int lastItemType = imgList.get(num - 1).getMediaType();

						if (lastItemType != 3) {
							imgList.add(num, imageEntity);
						}
					} else {

						int lastItemType = imgList.get(num - 1).getMediaType();
						if (lastItemType == 3) {
							// When the list is full, the add entry gives way to the picture: with
							// max 3, [a, b, add] becomes [a, b, new]. Below the limit, [a, add]
							// becomes [a, new, add].
							if (num == max_bigImg) {
								imgList.remove(num - 1);
								imgList.add(num - 1, imageEntity);
							} else {
								imgList.add(num - 1, imageEntity);
							}
						} else {
							// With no add entry at the end, the new picture replaces the last
							// item: [a, b] becomes [a, new].
							imgList.remove(num - 1);
							imgList.add(num - 1, imageEntity);
						}
					}

				} else {
					imgList.add(imageEntity);
				}

				notifyDataSetChanged();
			}

		});
	}

	/**
	 * Returns an entry only for media type 2. An out-of-range position or any other type gives
	 * null.
	 */
	public ImageList getImageEntity(int position) {
		if (imgList == null) {
			return null;
		}

		int length = imgList.size();

		if (length <= 0 || position > length - 1) {
			return null;
		}

		ImageList entity = imgList.get(position);

		if (entity.getMediaType() != 2) {
			return null;
		}

		return entity;
	}

	/**
	 * Expects the list to exist and the entry to hold a bitmap. The bitmap is recycled, so it must
	 * not be drawn again once the entry is removed.
	 */
	public void remove(int position) {

		ImageList ie = imgList.get(position);
		Bitmap bmp = ie.getBitmap();

		if (!bmp.isRecycled()) {
			bmp.recycle();
		}

		imgList.remove(position);
		notifyDataSetChanged();
	}

	public void clear() {
		if (imgList != null) {
			imgList.clear();
			notifyDataSetChanged();
		}

	}

	public int getCount() {

		return imgList == null ? 0 : imgList.size();
	}

	public ImageList getItem(int position) {

		return imgList.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.upload_img_list_layout, null);
			holder.ivChoiceImg = (ImageView) convertView
					.findViewById(R.id.ivChoicePic);
			holder.btnClick = (Button) convertView.findViewById(R.id.btnClick);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageList imageEntity = getItem(position);

		if (imageEntity.getMediaType() == 3) {
			// The add entry shows the add_pic_click resource instead of a bitmap.
			holder.ivChoiceImg.setImageResource(R.xml.add_pic_click);
		} else {
			holder.ivChoiceImg.setImageBitmap(imageEntity.getBitmap());
		}

		// A new listener is made on each bind, so a reused row reports the position and entry it
		// shows now.
		holder.btnClick.setOnClickListener(new ImageClick(position,
				imageEntity));

		return convertView;
	}

	public class ImageClick implements View.OnClickListener {
		int position;
		ImageList imageEntity;

		public ImageClick(int _position, ImageList _imageEntity) {
			this.position = _position;
			this.imageEntity = _imageEntity;
		}

		@Override
		public void onClick(View v) {
			// Clicks need setClickImgListener to have been called before them.
			clickImgListener.click(position, imageEntity);
		}

	}

	public void openEdit() {
		isEdit = true;
		notifyDataSetChanged();
	}

	public void cancelEdit() {
		isEdit = false;
		notifyDataSetChanged();
	}

	public boolean isEdit() {
		return isEdit;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}

	private IClickImgListener clickImgListener;

	public void setClickImgListener(IClickImgListener clickImgListener) {
		this.clickImgListener = clickImgListener;
	}

	public interface IClickImgListener {
		public void click(int position, ImageList imageEntity);
	}
}
