/*
 * Makes a small thumbnail of the video at a path with ThumbnailUtils, which can return null.
 */
package net.dravator.temp.media;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

/**
 * 视频预览图
 */
public class GetVideoBitmap {

	public static Bitmap getVideoBitmap(String videoPath) {
		return ThumbnailUtils.createVideoThumbnail(videoPath,
				MediaStore.Images.Thumbnails.MINI_KIND);
	}
}
