// Shared part of two picker stand-ins (me.nereo.multi_image_selector.MultiImageSelectorActivity and
// vn.tungdx.mediapicker.activities.MediaPickerActivity), standing in for no library class itself: a title bar
// with back and done, and a three-column grid of media-store thumbnails with a mark on the chosen items.
package standin.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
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

public abstract class GridPickerActivity<T> extends Activity {
	protected final List<T> items = new ArrayList<T>();
	protected final ArrayList<T> selected = new ArrayList<T>();
	private Button btnDone;
	private GridAdapter adapter;
	private final ExecutorService loader = Executors.newFixedThreadPool(2);
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final LruCache<Object, Bitmap> thumbs = new LruCache<Object, Bitmap>(60);

	/** What tells items apart: chosen items are matched and thumbnails cached by it. */
	protected abstract Object keyOf(T item);

	/** Loads the thumbnail of the item at position (on a loader thread). */
	protected abstract Bitmap thumbnail(int position);

	protected abstract void pick(T item);

	protected abstract String doneText();

	/** The activity result that carries the chosen items. */
	protected abstract Intent result();

	protected boolean isVideo(T item) {
		return false;
	}

	protected long itemId(int position) {
		return position;
	}

	/** Shows the loaded items; the done button only with showDone, the empty text when there are none. */
	protected void showGrid(String titleText, boolean showDone, String emptyText) {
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
		title.setText(titleText);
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
		if (showDone) {
			bar.addView(btnDone);
		}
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
			empty.setText(emptyText);
			empty.setGravity(Gravity.CENTER);
			root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
		}
		setContentView(root);
		updateDone();
	}

	protected int indexOf(T item) {
		for (int i = 0; i < selected.size(); i++) {
			if (keyOf(selected.get(i)).equals(keyOf(item))) {
				return i;
			}
		}
		return -1;
	}

	/** Shows a changed choice. */
	protected void refresh() {
		adapter.notifyDataSetChanged();
		updateDone();
	}

	private void updateDone() {
		btnDone.setText(doneText());
		btnDone.setEnabled(!selected.isEmpty());
	}

	protected void done() {
		setResult(RESULT_OK, result());
		finish();
	}

	@Override
	protected void onDestroy() {
		loader.shutdownNow();
		super.onDestroy();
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
			return itemId(position);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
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
				mark.setText("✓");
				cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
				TextView kind = new TextView(context);
				kind.setTextColor(Color.WHITE);
				kind.setText("视频");
				kind.setBackgroundColor(Color.parseColor("#88000000"));
				cell.addView(kind, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.LEFT));
			}
			T item = items.get(position);
			final Object key = keyOf(item);
			final ImageView image = (ImageView) cell.getChildAt(0);
			cell.getChildAt(1).setVisibility(indexOf(item) >= 0 ? View.VISIBLE : View.GONE);
			cell.getChildAt(2).setVisibility(isVideo(item) ? View.VISIBLE : View.GONE);
			image.setTag(key);
			Bitmap cached = thumbs.get(key);
			image.setImageBitmap(cached);
			if (cached == null) {
				loader.execute(new Runnable() {
					@Override
					public void run() {
						final Bitmap bitmap = thumbnail(position);
						if (bitmap == null) {
							return;
						}
						handler.post(new Runnable() {
							@Override
							public void run() {
								thumbs.put(key, bitmap);
								if (key.equals(image.getTag())) {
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
