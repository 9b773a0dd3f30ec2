package net.dravator.temp.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 退出登录确认的底部菜单
 */
public class UIExitUserView extends FrameLayout
{
	private IExitUserListener exitUserListener;

	public UIExitUserView(Context context)
	{
		super(context);
		init(context);
	}

	public UIExitUserView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private int dip(int value)
	{
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	private void init(Context context)
	{
		setBackgroundColor(Color.argb(128, 0, 0, 0));
		setClickable(true);
		setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				hiden();
			}
		});
		LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setBackgroundColor(Color.WHITE);
		panel.setPadding(dip(10), dip(10), dip(10), dip(10));
		panel.setClickable(true);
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
		panel.addView(tvTip, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		panel.addView(btnExit, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		panel.addView(btnCancel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		btnExit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (exitUserListener != null)
				{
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
		setVisibility(View.GONE);
	}

	public void show()
	{
		setVisibility(View.VISIBLE);
		bringToFront();
	}

	public void hiden()
	{
		setVisibility(View.GONE);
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
