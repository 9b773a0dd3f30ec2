// Stand-in for the learnNcode MediaChooser library's com.learnncode.mediachooser.MediaChooserConstants: the chooser's
// settings and its count of chosen items, as MediaChooser sets them.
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
}
