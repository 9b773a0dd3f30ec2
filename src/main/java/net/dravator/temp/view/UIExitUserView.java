/*
 * Logout confirmation on the bottom panel, with a prompt, a red exit button and a cancel button
 * added as rows in that order. Exit only calls IExitUserListener.exit and does not close the
 * panel, so the listener decides what follows. Cancel and backdrop taps hide the panel.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * 退出登录确认的底部菜单
 */
public class UIExitUserView extends UIBottomPanelView
{
	private IExitUserListener exitUserListener;

	public UIExitUserView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		TextView tvTip = new TextView(context);
		tvTip.setText("确定退出当前账号吗？");
		tvTip.setGravity(Gravity.CENTER);
		tvTip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tvTip.setPadding(0, dip(10), 0, dip(10));
		Button btnExit = new Button(context);
		btnExit.setText("退出登录");
		btnExit.setTextColor(Color.RED);
		Button btnCancel = new Button(context);
		btnCancel.setText("取消");
		addRow(tvTip);
		addRow(btnExit);
		addRow(btnCancel);
		btnExit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (exitUserListener != null)
				{
					// When no listener is set, tapping exit does nothing.
					exitUserListener.exit();
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				hiden();
			}
		});
	}

	public void setExitUserListener(IExitUserListener exitUserListener)
	{
		this.exitUserListener = exitUserListener;
	}

	public interface IExitUserListener
	{
		void exit();
	}
}
