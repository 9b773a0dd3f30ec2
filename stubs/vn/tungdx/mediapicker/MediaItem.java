// Stand-in for the tungdx MediaPicker library's vn.tungdx.mediapicker.MediaItem (one chosen photo or video).
package vn.tungdx.mediapicker;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;

public class MediaItem implements Parcelable {
	public static final int PHOTO = 1;
	public static final int VIDEO = 2;

	private final int type;
	private final Uri uriOrigin;
	/**
	 * Nothing in this stub sets the cropped URI except reading a parcel, so it stays null for
	 * every item the stub picker returns, whereas the library fills it when the user crops a
	 * photo.
	 */
	private Uri uriCropped;

	public MediaItem(int type, Uri uriOrigin) {
		this.type = type;
		this.uriOrigin = uriOrigin;
	}

	public boolean isVideo() {
		return type == VIDEO;
	}

	public Uri getUriOrigin() {
		return uriOrigin;
	}

	/** The cropped copy of a photo; null when it was not cropped. */
	public Uri getUriCropped() {
		return uriCropped;
	}

	/** The file path of the original, from the media store. */
	public String getPathOrigin(Context context) {
		if ("file".equals(uriOrigin.getScheme())) {
			return uriOrigin.getPath();
		}
		Cursor cursor = context.getContentResolver().query(uriOrigin, new String[] { MediaStore.MediaColumns.DATA },
				null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeParcelable(uriOrigin, flags);
		dest.writeParcelable(uriCropped, flags);
	}

	public static final Creator<MediaItem> CREATOR = new Creator<MediaItem>() {
		@Override
		public MediaItem createFromParcel(Parcel in) {
			MediaItem item = new MediaItem(in.readInt(), (Uri) in.readParcelable(Uri.class.getClassLoader()));
			item.uriCropped = in.readParcelable(Uri.class.getClassLoader());
			return item;
		}

		@Override
		public MediaItem[] newArray(int size) {
			return new MediaItem[size];
		}
	};
}
