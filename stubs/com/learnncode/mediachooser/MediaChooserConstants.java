// Stand-in for the learnNcode MediaChooser library's com.learnncode.mediachooser.MediaChooserConstants: the chooser's
// settings and its count of chosen items, shared by the app and the chooser.
package com.learnncode.mediachooser;

public class MediaChooserConstants {
	/** How many items one choosing may take (set through MediaChooser.setSelectionLimit). */
	public static int MAX_MEDIA_LIMIT = 100;
	/** How many items are chosen now. */
	public static int SELECTED_MEDIA_COUNT = 0;
	/** Thumbnail size in the chooser, in dp. */
	public static int SELECTED_IMAGE_SIZE_IN_DP = 80;
	public static boolean showImage = true;
	public static boolean showVideo = true;

	/** The broadcasts the chooser sends, with the chosen paths in the extra "list". */
	public static final String IMAGE_SELECTED_ACTION = "lNc_imageSelectedAction";
	public static final String VIDEO_SELECTED_ACTION = "lNc_videoSelectedAction";
}
