/*
 * Pairs a local media path with its preview bitmap. Either may be null, since GetSysMedia can set
 * a null bitmap or a null video path.
 */
package net.dravator.temp.media;

import android.graphics.Bitmap;

/**
 * 拍摄/选择得到的媒体: 本地路径及预览图
 */
public class MediaEntity {

	private Bitmap bitmap;
	private String mediaPath;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getMediaPath() {
		return mediaPath;
	}

	public void setMediaPath(String mediaPath) {
		this.mediaPath = mediaPath;
	}
}
