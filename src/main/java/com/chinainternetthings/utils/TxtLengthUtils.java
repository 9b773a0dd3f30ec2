package com.chinainternetthings.utils;

import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * 列表摘要按屏幕宽度可显示的字数 (摘要两行, 14sp)
 */
public class TxtLengthUtils {

	private static final int LINES = 2;
	private static final float TEXT_SIZE_SP = 14;

	private static int charsPerLine(float widthDp) {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		float textPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP, dm);
		float widthPx = dm.widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				widthDp, dm);
		// At 1080px, density 3 and font scale 1, 14sp is 42px. The flash length is (1080 - 60) /
		// 42 = 24 per line, so 24 * 2 - 1 = 47; the picture length is (1080 - 390) / 42 = 16, so
		// 31. The result is at least 1 per line even if the margin exceeds the screen.
		return Math.max(1, (int) (widthPx / textPx));
	}

	// 快讯: 摘要占整行宽 (左右边距 20dp)
	public static int getNewsFlashLength() {
		return charsPerLine(20) * LINES - 1;
	}

	// 图文: 摘要在左侧缩略图 (约 110dp) 右边
	public static int getNewsPictureLength() {
		return charsPerLine(130) * LINES - 1;
	}
}
