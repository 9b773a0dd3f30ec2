/*
 * Holds at most one video entry for upload and shows it as a thumbnail with a play icon. addBitmap
 * swaps the entry on the UI thread and posts a message to a Handler, whose handleMessage refreshes
 * the list. getView also handles an "add" entry (media type 3) by showing a default image with no
 * play icon. Row clicks go to the listener set through setClickvideoListener. Most methods catch
 * any exception and print it instead of throwing.
 */
package net.dravator.temp.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import java.util.ArrayList;

import net.dravator.dangzeng.R;
import net.dravator.temp.bean.ImageList;

public class UploadVideoAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private boolean isEdit = false;
	private ArrayList<ImageList> videoList = null;
	/**
	 * Built with no Looper, so it uses the looper of the thread that creates the adapter. Each
	 * message it gets makes the list refresh.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			notifyDataSetChanged();
		}

	};

	static class ViewHolder {
		ImageView ivChoiceImg;
		Button btnClick;
		ImageView btnPlay;
	}

	public UploadVideoAdapter(Context _ctx) {
		this.activity = (Activity) _ctx;
		inflater = LayoutInflater.from(_ctx);
	}

	// Keeps at most one video; a new entity replaces the old one
	public void addBitmap(final ImageList imageEntity) {

		// The list is changed on the UI thread, where the list view reads it.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					if (videoList == null) {
						// Capacity 1, since the list only ever holds a single video.
						videoList = new ArrayList<ImageList>(1);
					}

					// A null entity leaves the list as it is, but the refresh below is still sent.
					if (imageEntity != null) {
						videoList.clear();
						videoList.add(imageEntity);
					}

					// The adapter is notified through the handler.
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					System.out.println(e.toString());
				}
			}

		});
	}

	/**
	 * Returns an entry only for media type 1 (video). An out-of-range position, a null list or any
	 * other type gives null.
	 */
	public ImageList getImageEntity(int position) {

		try {
			if (videoList == null) {
				return null;
			}

			int length = videoList.size();

			if (length <= 0 || position > length - 1) {
				return null;
			}

			ImageList entity = videoList.get(position);

			if (entity.getMediaType() != 1) {
				return null;
			}

			return entity;
		} catch (Exception e) {
			System.out.println(e.toString());
			return null;

		}

	}

	/**
	 * Unlike clear, this expects videoList to exist already.
	 */
	public void remove(int position) {
		videoList.remove(position);
		notifyDataSetChanged();
	}

	public void clear() {
		if (videoList != null) {
			videoList.clear();
			notifyDataSetChanged();
		}

	}

	public int getCount() {

		return videoList == null ? 0 : videoList.size();
	}

	public ImageList getItem(int position) {

		return videoList.get(position);
	}

	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {
			ViewHolder holder = null;

			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.upload_video_list_layout,
						null);
				holder.ivChoiceImg = (ImageView) convertView
						.findViewById(R.id.ivChoicePic);
				holder.btnPlay = (ImageView) convertView
						.findViewById(R.id.ivPlay);

				holder.btnClick = (Button) convertView
						.findViewById(R.id.btnClick);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			ImageList imageEntity = getItem(position);

			if (imageEntity.getMediaType() == 3) {
				// The old bitmap is cleared first so a reused row drops the previous thumbnail
				// before the add image is set.
				holder.ivChoiceImg.setImageBitmap(null);
				holder.ivChoiceImg
						.setImageResource(R.drawable.add_pic_default);
				holder.btnPlay.setVisibility(View.GONE);
			} else {
				holder.ivChoiceImg.setImageBitmap(imageEntity.getBitmap());
				holder.btnPlay.setVisibility(View.VISIBLE);
			}
			// Rebuilt on each bind, so a reused row reports its current position and entry.
			holder.btnClick
					.setOnClickListener(new ImageClick(position, imageEntity));
		} catch (Exception e) {
			System.out.println(e.toString());
		}

		return convertView;
	}

	public class ImageClick implements View.OnClickListener {
		int position;
		ImageList imageListEntity;

		public ImageClick(int _position, ImageList _imageEntity) {
			this.position = _position;
			this.imageListEntity = _imageEntity;
		}

		@Override
		public void onClick(View v) {
			// Clicks need setClickvideoListener to have been called first.
			clickvideoListener.click(position, imageListEntity);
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

	private IClickvideoListener clickvideoListener;

	public void setClickvideoListener(IClickvideoListener clickvideoListener) {
		this.clickvideoListener = clickvideoListener;
	}

	public interface IClickvideoListener {
		public void click(int position, ImageList imageEntity);
	}
}
