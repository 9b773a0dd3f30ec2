/*
 * Starts the system camera for photos or video and the system crop screen, then turns a returned
 * result into a MediaEntity with a path and a preview bitmap. The caller must forward its activity
 * result to this object's onActivityResult. A photo is found only if getPhotoFromCamera ran on the
 * same instance, because the output path is kept in a field. Photos are scaled to screen size and
 * rotated by Exif; videos get a thumbnail.
 */
package net.dravator.temp.media;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import net.dravator.temp.common.SimpleDate;

/**
 * 调用系统相机拍照/录像, 系统裁剪
 */
public class GetSysMedia {

	public static final int PHOTO_FROM_CAMERA = 10000;
	public static final int VIDEO_FROM_CAMERA = 30000;
	public static final int CUT_PIC = 50000;

	private Activity activity;
	/**
	 * Set by getPhotoFromCamera and read when the photo result arrives; it stays null until a
	 * photo is requested.
	 */
	private String photoPath;

	public GetSysMedia(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 拍照, 照片存到媒体缓存目录; 结果由 onActivityResult(10000) 取得
	 */
	public void getPhotoFromCamera() {
		photoPath = FileCache.getIns().createCacheFilePath() + SimpleDate.getCurrentDate() + ".jpg";
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full-size photo to this file, so the photo result is read from
		// disk rather than from the result intent.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(photoPath)));
		activity.startActivityForResult(intent, PHOTO_FROM_CAMERA);
	}

	/**
	 * 录像; 结果由 onActivityResult(30000) 取得
	 */
	public void getVideoFromCamera() {
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// Quality 1 asks the camera for high quality.
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		activity.startActivityForResult(intent, VIDEO_FROM_CAMERA);
	}

	/**
	 * 取拍摄结果: 路径和预览图, 取消或非拍摄请求返回 null
	 */
	public MediaEntity onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode != Activity.RESULT_OK) {
			return null;
		}
		if (requestCode == PHOTO_FROM_CAMERA) {
			// A missing file means no photo was written even though the camera reported success.
			if (photoPath == null || !new File(photoPath).exists()) {
				return null;
			}
			MediaEntity entity = new MediaEntity();
			entity.setMediaPath(photoPath);
			Bitmap bitmap = scaleBitmap(photoPath);
			if (bitmap != null) {
				bitmap = BitmapRotateUtil.checkBitmapAngleToAdjust(photoPath, bitmap);
			}
			entity.setBitmap(bitmap);
			return entity;
		} else if (requestCode == VIDEO_FROM_CAMERA) {
			// For video, the recording's Uri arrives in the result intent's data, unlike the photo
			// flow.
			if (data == null || data.getData() == null) {
				return null;
			}
			String path = getPath(data.getData());
			MediaEntity entity = new MediaEntity();
			entity.setMediaPath(path);
			// A null path leaves the entity without a preview, but the entity is still returned.
			if (path != null) {
				entity.setBitmap(GetVideoBitmap.getVideoBitmap(path));
			}
			return entity;
		}
		return null;
	}

	/**
	 * 系统裁剪 (正方形), 结果写到 output, 以 50000 返回
	 */
	public void findCutPic(Activity activity, String url, Uri output) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.parse(url), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		// return-data false makes the crop write to output instead of putting a bitmap in the
		// result intent.
		intent.putExtra("return-data", false);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		activity.startActivityForResult(intent, CUT_PIC);
	}

	/**
	 * 按屏幕大小读取图片
	 */
	public Bitmap scaleBitmap(String path) {
		return BitmapScaleUtil.scaleBitmapToScreenSize(activity, path);
	}

	/**
	 * Resolves a Uri to a file path. A file Uri gives its path directly, and other Uris are looked
	 * up through the DATA column. It falls back to the Uri path when the query gives no cursor,
	 * and returns null when the cursor has no rows.
	 */
	private String getPath(Uri uri) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = activity.getContentResolver().query(uri,
				new String[] { MediaStore.MediaColumns.DATA }, null, null, null);
		if (cursor == null) {
			return uri.getPath();
		}
		try {
			if (cursor.moveToFirst()) {
				return cursor.getString(0);
			}
			return null;
		} finally {
			cursor.close();
		}
	}
}
