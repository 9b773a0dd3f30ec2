/*
 * Keeps at most one dialog open per instance. Showing a view first dismisses any earlier dialog,
 * then builds an untitled dialog with a transparent window background so that only the given view
 * is seen.
 */
package net.dravator.temp.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * 用给定View作为内容的简单对话框
 */
public class SimpleDialogShow
{
	private Dialog dialog;

	public void showDialog(Context context, View view)
	{
		dimissDialog();
		dialog = new Dialog(context);
		// This must come before setContentView, or Android throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.show();
	}

	public void dimissDialog()
	{
		if (dialog != null && dialog.isShowing())
		{
			dialog.dismiss();
		}
		dialog = null;
	}
}
