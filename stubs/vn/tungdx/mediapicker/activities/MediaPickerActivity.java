// Stand-in for the tungdx MediaPicker library's vn.tungdx.mediapicker.activities.MediaPickerActivity: lists the
// device's photos and/or videos (as the MediaOptions ask) from the media store in a grid; the chosen items go back
// to the caller as the activity result (read with getMediaItemSelected).
package vn.tungdx.mediapicker.activities;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.util.ArrayList;

import standin.picker.GridPickerActivity;
import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;

public class MediaPickerActivity extends GridPickerActivity<MediaItem> {
	private static final String EXTRA_MEDIA_OPTIONS = "extra_media_options";
	private static final String EXTRA_MEDIA_SELECTED = "extra_media_selected";

	public static void open(Activity activity, int requestCode, MediaOptions options) {
		Intent intent = new Intent(activity, MediaPickerActivity.class);
		intent.putExtra(EXTRA_MEDIA_OPTIONS, options);
		activity.startActivityForResult(intent, requestCode);
	}

	public static ArrayList<MediaItem> getMediaItemSelected(Intent intent) {
		return intent == null ? null : intent.<MediaItem> getParcelableArrayListExtra(EXTRA_MEDIA_SELECTED);
	}

	private MediaOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		options = getIntent().getParcelableExtra(EXTRA_MEDIA_OPTIONS);
		if (options == null) {
			options = new MediaOptions.Builder().build();
		}
		// This stub lists only items already in the media store and offers no camera capture or
		// cropping, both of which the library's picker provides.
		if (options.canSelectPhoto()) {
			query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaItem.PHOTO);
		}
		if (options.canSelectVideo()) {
			query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaItem.VIDEO);
		}
		showGrid(options.canSelectVideo() && !options.canSelectPhoto() ? "选择视频" : "选择图片", true, "没有可选的媒体");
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
		return item.isVideo() && options.canSelectMultiVideo();
	}

	@Override
	protected void pick(MediaItem item) {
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
		refresh();
	}

	@Override
	protected Object keyOf(MediaItem item) {
		return item.getUriOrigin();
	}

	@Override
	protected boolean isVideo(MediaItem item) {
		return item.isVideo();
	}

	@Override
	protected Bitmap thumbnail(int position) {
		MediaItem item = items.get(position);
		long id = ContentUris.parseId(item.getUriOrigin());
		if (item.isVideo()) {
			return MediaStore.Video.Thumbnails.getThumbnail(getContentResolver(), id,
					MediaStore.Video.Thumbnails.MINI_KIND, null);
		}
		return MediaStore.Images.Thumbnails.getThumbnail(getContentResolver(), id,
				MediaStore.Images.Thumbnails.MINI_KIND, null);
	}

	@Override
	protected String doneText() {
		return "完成(" + selected.size() + ")";
	}

	@Override
	protected Intent result() {
		return new Intent().putParcelableArrayListExtra(EXTRA_MEDIA_SELECTED, new ArrayList<MediaItem>(selected));
	}
}
