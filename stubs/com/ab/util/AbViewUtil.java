// Stand-in for the AndBase library's com.ab.util.AbViewUtil (view size helpers).
package com.ab.util;

import android.content.Context;

public class AbViewUtil {
	/** dp to pixels for the context's screen density. */
	public static float dip2px(Context context, float dipValue) {
		return dipValue * context.getResources().getDisplayMetrics().density;
	}
}
