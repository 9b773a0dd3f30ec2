/*
 * Sets a resource drawable as a TextView's left compound drawable.
 */
package mobile.xinhuamm.common.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

/**
 * Puts a drawable beside a TextView's text.
 */
public class TextDrawableUnits {

	public static void setDrawableLeft(Context context, TextView textView, int resId) {
		Drawable drawable = context.getResources().getDrawable(resId);
		// setCompoundDrawables uses the drawable's bounds as given, so they are set to its minimum
		// size first; the other three sides are cleared.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		textView.setCompoundDrawables(drawable, null, null, null);
	}
}
