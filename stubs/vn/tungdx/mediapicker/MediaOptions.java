// Stand-in for the tungdx MediaPicker library's vn.tungdx.mediapicker.MediaOptions (what the picker offers).
package vn.tungdx.mediapicker;

import android.os.Parcel;
import android.os.Parcelable;

public class MediaOptions implements Parcelable {
	private boolean canSelectPhoto = true;
	private boolean canSelectVideo;
	private boolean canSelectMultiVideo;

	private MediaOptions() {
	}

	public boolean canSelectPhoto() {
		return canSelectPhoto;
	}

	public boolean canSelectVideo() {
		return canSelectVideo;
	}

	public boolean canSelectMultiVideo() {
		return canSelectMultiVideo;
	}

	/**
	 * This stub Builder offers only selectVideo and canSelectMultiVideo, whereas the library's
	 * Builder also has options such as picking several photos and cropping.
	 */
	public static class Builder {
		private final MediaOptions options = new MediaOptions();

		/** Videos only. */
		public Builder selectVideo() {
			options.canSelectVideo = true;
			options.canSelectPhoto = false;
			return this;
		}

		public Builder canSelectMultiVideo(boolean multi) {
			options.canSelectMultiVideo = multi;
			return this;
		}

		public MediaOptions build() {
			MediaOptions built = new MediaOptions();
			built.canSelectPhoto = options.canSelectPhoto;
			built.canSelectVideo = options.canSelectVideo;
			built.canSelectMultiVideo = options.canSelectMultiVideo;
			return built;
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeBooleanArray(new boolean[] { canSelectPhoto, canSelectVideo, canSelectMultiVideo });
	}

	public static final Creator<MediaOptions> CREATOR = new Creator<MediaOptions>() {
		@Override
		public MediaOptions createFromParcel(Parcel in) {
			boolean[] flags = new boolean[3];
			in.readBooleanArray(flags);
			MediaOptions options = new MediaOptions();
			options.canSelectPhoto = flags[0];
			options.canSelectVideo = flags[1];
			options.canSelectMultiVideo = flags[2];
			return options;
		}

		@Override
		public MediaOptions[] newArray(int size) {
			return new MediaOptions[size];
		}
	};
}
