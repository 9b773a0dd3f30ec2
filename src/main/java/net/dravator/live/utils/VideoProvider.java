/*
 * Queries the external MediaStore video table for videos stored under a given directory and added
 * in the last 30 days, newest first, and maps each row to a VideoResult. A null directory is
 * treated as an empty string. getList returns null when the context is null or the query gives no
 * cursor, and an empty list when nothing matches.
 */
package net.dravator.live.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import mobile.xinhuamm.model.videos.AbstructProvider;
import mobile.xinhuamm.model.videos.VideoResult;

public class VideoProvider implements AbstructProvider {

	private Context context;
	private String videoPath;

	public VideoProvider(Context context, String _videoPath) {
		this.context = context;

		videoPath = _videoPath;
		// A null path becomes "", which makes the LIKE pattern "%/%".
		if (_videoPath == null) {
			videoPath = "";
		}
		Log.i("VideoProvider", "videoPath=" + videoPath);

	}

	/**
	 * 从数据库拿出文件
	 */
	@Override
	public List<?> getList() {// 查询多媒体
		
		List<VideoResult> list = null;
		if (context != null) {

			// The trailing "/%" keeps matches inside the directory and its subdirectories, e.g.
			// "/sdcard/Movies" matches "/sdcard/Movies/a.mp4" but not "/sdcard/Movies2/a.mp4".
			String selection = MediaStore.Video.Media.DATA
					+ " like ? and "+
					MediaStore.Video.Media.DATE_ADDED + "> ?";
			Log.i("VideoProvider", "videoPath=" + videoPath);
			// 只取最近 30 天（2592000 秒）内添加的视频
			String[] selectionArgs = {"%"+videoPath+"/%",String.valueOf(System.currentTimeMillis()/1000 - 2592000)};
			// The Audio constant names the same date_added column as the Video one, since both
			// come from MediaColumns.
			String orders = MediaStore.Audio.Media.DATE_ADDED + " DESC";
			Cursor cursor = context.getContentResolver().query(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
					selection, selectionArgs, orders);
			if (cursor != null) {
				// The list is created only once a cursor exists, so a query with no matches
				// returns an empty list rather than null.
				list = new ArrayList<VideoResult>();
				while (cursor.moveToNext()) {
					int id = cursor.getInt(cursor
							.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
					String title = cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
					String album = cursor
							.getString(cursor
									.getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM));
					String artist = cursor
							.getString(cursor
									.getColumnIndexOrThrow(MediaStore.Video.Media.ARTIST));
					String displayName = cursor
							.getString(cursor
									.getColumnIndexOrThrow(MediaStore.MediaColumns.DISPLAY_NAME));
					String mimeType = cursor
							.getString(cursor
									.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
					String path = cursor.getString(cursor
							.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
					Log.i("VideoProvider", "SQL video path=" + path);
					long duration = cursor
							.getInt(cursor
									.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
					long size = cursor
							.getLong(cursor
									.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
					VideoResult videoResult = new VideoResult(id, title, album,
							artist, displayName, mimeType, path, size, duration);
					list.add(videoResult);
				}
				// The cursor is closed after every row has been read into the list.
				cursor.close();
			}
		}
		return list;
	}
}
