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

/**
 * 选择图片/视频来源的底部菜单.
 * choiceType 1: 拍照(1)、相册图片(2); choiceType 3: 录像(3)、相册视频(4)
 */
public class UIMediaChoiceView extends FrameLayout
{
	private int choiceType = 1;
	private Button btnCamera;
	private Button btnGallery;
	private IMediaChoiceListener mediaChoiceListener;

	public UIMediaChoiceView(Context context)
	{
		super(context);
		init(context);
	}

	public UIMediaChoiceView(Context context, AttributeSet attrs)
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
		btnCamera = new Button(context);
		btnGallery = new Button(context);
		Button btnCancel = new Button(context);
		btnCancel.setText("取消");
		panel.addView(btnCamera, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		panel.addView(btnGallery, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		panel.addView(btnCancel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addView(panel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		btnCamera.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				choice(choiceType == 3 ? 3 : 1);
			}
		});
		btnGallery.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				choice(choiceType == 3 ? 4 : 2);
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
		setChoiceType(1);
		setVisibility(View.GONE);
	}

	private void choice(int type)
	{
		hiden();
		if (mediaChoiceListener != null)
		{
			mediaChoiceListener.choice(type);
		}
	}

	/**
	 * @param choiceType
	 *            1: 图片; 3: 视频
	 */
	public void setChoiceType(int choiceType)
	{
		this.choiceType = choiceType;
		if (choiceType == 3)
		{
			btnCamera.setText("录像");
			btnGallery.setText("从相册选择视频");
		}
		else
		{
			btnCamera.setText("拍照");
			btnGallery.setText("从相册选择图片");
		}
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

	/**
	 * 返回键: 菜单显示时关闭它并返回true
	 */
	public boolean back()
	{
		if (getVisibility() == View.VISIBLE)
		{
			hiden();
			return true;
		}
		return false;
	}

	public void setMediaChoiceListener(IMediaChoiceListener mediaChoiceListener)
	{
		this.mediaChoiceListener = mediaChoiceListener;
	}

	public interface IMediaChoiceListener
	{
		/**
		 * @param type
		 *            1 拍照, 2 相册图片, 3 录像, 4 相册视频
		 */
		void choice(int type);
	}
}
