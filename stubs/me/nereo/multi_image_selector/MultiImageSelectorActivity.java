// Stand-in for the nereo multi-image-selector library's me.nereo.multi_image_selector.MultiImageSelectorActivity:
// lists the device's photos from the media store in a grid; the chosen file paths go back as the activity result
// in the extra "select_result". Extras: "max_select_count" (default 9) and "default_list" (paths chosen before, shown
// as chosen). Several photos may be chosen ("select_count_mode" 1, the only mode the app asks for); the camera cell,
// "show_camera", is not offered.
package me.nereo.multi_image_selector;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import standin.picker.GridPickerActivity;

/**
 * Unlike the library's activity, which shows its grid in a fragment and lets the user switch
 * between photo folders, this stub lists every media-store image in one grid and has no folder
 * list.
 */
public class MultiImageSelectorActivity extends GridPickerActivity<String> {
	private static final String EXTRA_SELECT_COUNT = "max_select_count";
	private static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
	private static final String EXTRA_RESULT = "select_result";

	private final List<Long> ids = new ArrayList<Long>();
	private int maxCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		maxCount = intent.getIntExtra(EXTRA_SELECT_COUNT, 9);
		ArrayList<String> defaults = intent.getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
		if (defaults != null) {
			selected.addAll(defaults);
		}
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					ids.add(cursor.getLong(0));
					items.add(cursor.getString(1));
				}
			} finally {
				cursor.close();
			}
		}
		showGrid("图片", true, "没有图片");
	}

	@Override
	protected void pick(String path) {
		if (selected.contains(path)) {
			selected.remove(path);
		} else if (selected.size() >= maxCount) {
			Toast.makeText(this, "最多选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
			return;
		} else {
			selected.add(path);
		}
		refresh();
	}

	@Override
	protected Object keyOf(String path) {
		return path;
	}

	@Override
	protected long itemId(int position) {
		return ids.get(position);
	}

	@Override
	protected Bitmap thumbnail(int position) {
		return MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), ids.get(position),
				MediaStore.Images.Thumbnails.MINI_KIND, null);
	}

	@Override
	protected String doneText() {
		return "完成(" + selected.size() + "/" + maxCount + ")";
	}

	@Override
	protected Intent result() {
		return new Intent().putStringArrayListExtra(EXTRA_RESULT, new ArrayList<String>(selected));
	}
}
