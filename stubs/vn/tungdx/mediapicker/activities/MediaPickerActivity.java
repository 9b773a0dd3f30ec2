// Stand-in for the tungdx MediaPicker library's vn.tungdx.mediapicker.activities.MediaPickerActivity: lists the
// device's photos and/or videos (as the MediaOptions ask) from the media store in a grid; the chosen items go back
// to the caller as the activity result (read with getMediaItemSelected).
package vn.tungdx.mediapicker.activities;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;

public class MediaPickerActivity extends Activity {
	public static final String EXTRA_MEDIA_OPTIONS = "extra_media_options";
	public static final String EXTRA_MEDIA_SELECTED = "extra_media_selected";

	public static void open(Activity activity, int requestCode, MediaOptions options) {
		Intent intent = new Intent(activity, MediaPickerActivity.class);
		intent.putExtra(EXTRA_MEDIA_OPTIONS, options);
		activity.startActivityForResult(intent, requestCode);
	}

	public static ArrayList<MediaItem> getMediaItemSelected(Intent intent) {
		return intent == null ? null : intent.<MediaItem> getParcelableArrayListExtra(EXTRA_MEDIA_SELECTED);
	}

	private MediaOptions options;
	private final List<MediaItem> items = new ArrayList<MediaItem>();
	private final ArrayList<MediaItem> selected = new ArrayList<MediaItem>();
	private Button btnDone;
	private GridAdapter adapter;
	private final ExecutorService loader = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final LruCache<Uri, Bitmap> thumbs = new LruCache<Uri, Bitmap>(60);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		options = getIntent().getParcelableExtra(EXTRA_MEDIA_OPTIONS);
		if (options == null) {
			options = new MediaOptions.Builder().build();
		}
		if (options.canSelectPhoto()) {
			query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaItem.PHOTO);
		}
		if (options.canSelectVideo()) {
			query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaItem.VIDEO);
		}

		float density = getResources().getDisplayMetrics().density;
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		LinearLayout bar = new LinearLayout(this);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		bar.setBackgroundColor(Color.parseColor("#303030"));
		int pad = (int) (8 * density);
		bar.setPadding(pad, pad, pad, pad);
		Button back = new Button(this);
		back.setText("返回");
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		TextView title = new TextView(this);
		title.setText(options.canSelectVideo() && !options.canSelectPhoto() ? "选择视频" : "选择图片");
		title.setTextColor(Color.WHITE);
		title.setTextSize(18);
		title.setGravity(Gravity.CENTER);
		btnDone = new Button(this);
		btnDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				done();
			}
		});
		bar.addView(back);
		bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(btnDone);
		root.addView(bar);

		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		int spacing = (int) (2 * density);
		grid.setHorizontalSpacing(spacing);
		grid.setVerticalSpacing(spacing);
		adapter = new GridAdapter();
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pick(items.get(position));
			}
		});
		root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		if (items.isEmpty()) {
			TextView empty = new TextView(this);
			empty.setText("没有可选的媒体");
			empty.setGravity(Gravity.CENTER);
			root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		}
		setContentView(root);
		updateDone();
	}

	private void query(Uri base, int type) {
		Cursor cursor = getContentResolver().query(base, new String[] { MediaStore.MediaColumns._ID }, null, null,
				MediaStore.MediaColumns.DATE_ADDED + " DESC");
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				items.add(new MediaItem(type, ContentUris.withAppendedId(base, cursor.getLong(0))));
			}
		} finally {
			cursor.close();
		}
	}

	private boolean multi(MediaItem item) {
		return item.isVideo() ? options.canSelectMultiVideo() : options.canSelectMultiPhoto();
	}

	private int indexOf(MediaItem item) {
		for (int i = 0; i < selected.size(); i++) {
			if (selected.get(i).getUriOrigin().equals(item.getUriOrigin())) {
				return i;
			}
		}
		return -1;
	}

	private void pick(MediaItem item) {
		if (!multi(item)) {
			selected.clear();
			selected.add(item);
			done();
			return;
		}
		int index = indexOf(item);
		if (index >= 0) {
			selected.remove(index);
		} else {
			selected.add(item);
		}
		adapter.notifyDataSetChanged();
		updateDone();
	}

	private void updateDone() {
		btnDone.setText("完成(" + selected.size() + ")");
		btnDone.setEnabled(!selected.isEmpty());
	}

	private void done() {
		Intent data = new Intent();
		data.putParcelableArrayListExtra(EXTRA_MEDIA_SELECTED, new ArrayList<MediaItem>(selected));
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onDestroy() {
		loader.shutdownNow();
		super.onDestroy();
	}

	private Bitmap thumbnail(MediaItem item) {
		long id = ContentUris.parseId(item.getUriOrigin());
		if (item.isVideo()) {
			return MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), id,
					MediaStore.Video.Thumbnails.MINI_KIND, null);
		}
		return MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), id,
				MediaStore.Images.Thumbnails.MINI_KIND, null);
	}

	private class GridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Context context = parent.getContext();
			FrameLayout cell = (FrameLayout) convertView;
			if (cell == null) {
				cell = new FrameLayout(context);
				ImageView image = new SquareImageView(context);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setBackgroundColor(Color.LTGRAY);
				cell.addView(image);
				TextView mark = new TextView(context);
				mark.setTextColor(Color.WHITE);
				mark.setBackgroundColor(Color.parseColor("#8800AA00"));
				mark.setPadding(12, 4, 12, 4);
				cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
				TextView kind = new TextView(context);
				kind.setTextColor(Color.WHITE);
				kind.setText("视频");
				kind.setBackgroundColor(Color.parseColor("#88000000"));
				cell.addView(kind, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
			}
			final MediaItem item = items.get(position);
			final ImageView image = (ImageView) cell.getChildAt(0);
			TextView mark = (TextView) cell.getChildAt(1);
			int index = indexOf(item);
			mark.setText(index >= 0 ? "✓" : "");
			mark.setVisibility(index >= 0 ? View.VISIBLE : View.GONE);
			cell.getChildAt(2).setVisibility(item.isVideo() ? View.VISIBLE : View.GONE);
			image.setTag(item.getUriOrigin());
			Bitmap cached = thumbs.get(item.getUriOrigin());
			image.setImageBitmap(cached);
			if (cached == null) {
				loader.execute(new Runnable() {
					@Override
					public void run() {
						final Bitmap bitmap = thumbnail(item);
						if (bitmap == null) {
							return;
						}
						handler.post(new Runnable() {
							@Override
							public void run() {
								thumbs.put(item.getUriOrigin(), bitmap);
								if (item.getUriOrigin().equals(image.getTag())) {
									image.setImageBitmap(bitmap);
								}
							}
						});
					}
				});
			}
			return cell;
		}
	}

	private static class SquareImageView extends ImageView {
		SquareImageView(Context context) {
			super(context);
		}

		@Override
		protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);
		}
	}
}
