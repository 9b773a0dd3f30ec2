/*
 * Bottom menu for picking where media comes from. choiceType sets the labels of two buttons and
 * the codes they report: type 3 gives 3 and 4 for video, and any other value gives 1 and 2 for
 * photos. Each choice hides the panel before calling the listener.
 */
package net.dravator.temp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 选择图片/视频来源的底部菜单.
 * choiceType 1: 拍照(1)、相册图片(2); choiceType 3: 录像(3)、相册视频(4)
 */
public class UIMediaChoiceView extends UIBottomPanelView
{
	private int choiceType = 1;
	private Button btnCamera;
	private Button btnGallery;
	private IMediaChoiceListener mediaChoiceListener;

	public UIMediaChoiceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		btnCamera = new Button(context);
		btnGallery = new Button(context);
		Button btnCancel = new Button(context);
		btnCancel.setText("取消");
		addRow(btnCamera);
		addRow(btnGallery);
		addRow(btnCancel);
		btnCamera.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// For example, after setChoiceType(3) this button reports 3; after
				// setChoiceType(1), or any other value, it reports 1.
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
		// Has to run after both buttons exist, since it sets their labels.
		setChoiceType(1);
	}

	private void choice(int type)
	{
		// The panel is hidden before the listener runs.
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
		// Any value other than 3 gets the photo labels.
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
