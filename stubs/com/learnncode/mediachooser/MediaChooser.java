// Stand-in for the learnNcode MediaChooser library's com.learnncode.mediachooser.MediaChooser (the chooser's settings).
package com.learnncode.mediachooser;

public class MediaChooser {

	public static void setImageSize(int sizeInDp) {
		MediaChooserConstants.SELECTED_IMAGE_SIZE_IN_DP = sizeInDp;
	}

	public static void setSelectionLimit(int limit) {
		MediaChooserConstants.MAX_MEDIA_LIMIT = limit;
	}

	public static void setSelectedMediaCount(int count) {
		MediaChooserConstants.SELECTED_MEDIA_COUNT = count;
	}

	public static int getSelectedMediaCount() {
		return MediaChooserConstants.SELECTED_MEDIA_COUNT;
	}

	public static void showOnlyVideoTab() {
		MediaChooserConstants.showImage = false;
		MediaChooserConstants.showVideo = true;
	}
}
