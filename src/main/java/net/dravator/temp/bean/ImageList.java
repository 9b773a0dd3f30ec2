/*
 * One entry in a media picker list: a type code, an optional thumbnail Bitmap and a file path.
 */
package net.dravator.temp.bean;

/**
 * 上传列表项: mediaType 1 视频, 2 图片, 3 添加按钮
 */
public class ImageList {
    private int mediaType;
    /**
     * The entry holds a direct reference to the Bitmap, so its pixels stay in memory until the
     * entry is dropped or the bitmap is recycled, e.g. through BitmapRecycle.recycle.
     */
    private android.graphics.Bitmap bitmap;
    private String mediaPath;

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public android.graphics.Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(android.graphics.Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getMediaPath() {
        return mediaPath;
    }

    public void setMediaPath(String mediaPath) {
        this.mediaPath = mediaPath;
    }
}
