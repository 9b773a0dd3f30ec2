/*
 * Runs the screen for creating or editing a picture, voice or video post. On start it reads the
 * launching intent. Edit mode takes a MyLocaleResult from a nested bundle and branches on its
 * type. Create mode branches on a publishType int. In both, the values 1, 2 and 4 set the title
 * and show the picture, voice or video fragment, and any other value leaves both unchanged. The
 * edit flag, the edited object and the submit button are exposed through public getters. Both the
 * title bar's back image and the hardware back key open a confirmation dialog before the activity
 * finishes.
 */
package net.dravator.live.activity;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import mobile.xinhuamm.model.mylocale.MyLocaleResult;
import mobile.xinhuamm.uibase.ioc.ViewInject;

import net.dravator.aizhoukou.activity.R;
import net.dravator.live.fragments.PublishPicsFragment;
import net.dravator.live.fragments.PublishVideosFragment;
import net.dravator.live.fragments.PublishVoiceFragment;

public class PublishLocalActivity extends BaseActivity {

	@ViewInject(id = R.id.fl_publish_content)
	private FrameLayout				fl_publish_content;

	@ViewInject(id = R.id.btn_submit)
	public Button					btn_submit;

	private MyLocaleResult			mMyLocaleResult;
	/**
	 * Stays false unless the intent carries isEditLocale set to true; it is assigned once in
	 * initData.
	 */
	private boolean					mIsEditLocale;

	/**
	 * Shares the hardware back key's confirmation dialog, so both ways out ask the user first.
	 */
	private View.OnClickListener	onBackClickListener	= new View.OnClickListener()
														{
															@Override
															public void onClick(View v)
															{
																showSecondRemind();
															}
														};

	/**
	 * 获取是否是编辑现场标识
	 * 
	 * @return true为编辑现场
	 */
	public boolean isEditLocale()
	{
		return mIsEditLocale;
	}

	/**
	 * 获取编辑现场对象
	 * 
	 * @return 编辑现场对象
	 */
	public MyLocaleResult getMyLocaleResult()
	{
		return mMyLocaleResult;
	}

	/**
	 * 获取发布按钮
	 * 
	 * @return 发布按钮
	 */
	public Button getBtn_submit()
	{
		return btn_submit;
	}

	@Override
	public int getLayoutResID()
	{
		return R.layout.activity_publish_locale;
	}

	@Override
	public void onActivityCreatedCallBack()
	{
		ImageView iv_back = getTitleActionBar().getImgLeft();
		iv_back.setOnClickListener(onBackClickListener);
		initData();
	}

	/**
	 * @Description:设置标题以及展示fragment
	 */
	private void initData()
	{
		Intent intent = getIntent();
		boolean isEditLocale = intent.getBooleanExtra("isEditLocale", false);
		mIsEditLocale = isEditLocale;
		if (mIsEditLocale)
		{
			// Edit mode needs the editLocaleBundle extra, because getSerializable is called on the
			// bundle without a null check.
			Bundle bundle = intent.getBundleExtra("editLocaleBundle");
			mMyLocaleResult = (MyLocaleResult) bundle.getSerializable("MyLocaleResult");
			if (mMyLocaleResult != null)
			{
				// Only types 1, 2 and 4 show a fragment; for example, type 3 leaves the title
				// unchanged and the content area empty.
				switch (mMyLocaleResult.getType())
				{
				case 1:
					getTitleActionBar().setTitleBar("编辑图文现场");
					addOrShowFragment(PublishPicsFragment.newInstance());
					break;
				case 2:
					getTitleActionBar().setTitleBar("编辑音频现场");
					addOrShowFragment(PublishVoiceFragment.newInstance());
					break;
				case 4:
					getTitleActionBar().setTitleBar("编辑视频现场");
					addOrShowFragment(PublishVideosFragment.newInstance());
					break;
				default:
					break;
				}
			}
		}
		else
		{
			Bundle extras = intent.getExtras();
			if (extras != null)
			{
				// getInt yields 0 when publishType is absent, which falls through to default and
				// shows nothing.
				int publishType = extras.getInt("publishType");
				switch (publishType)
				{
				case 1:
					getTitleActionBar().setTitleBar("创建图文");
					addOrShowFragment(PublishPicsFragment.newInstance());
					break;
				case 2:
					getTitleActionBar().setTitleBar("创建音频");
					addOrShowFragment(PublishVoiceFragment.newInstance());
					break;
				case 4:
					getTitleActionBar().setTitleBar("创建视频");
					addOrShowFragment(PublishVideosFragment.newInstance());
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * @Description: 用新的Fragment替换内容区域
	 * @param newFragment
	 *            新的Fragment对象
	 */
	public void addOrShowFragment(Fragment newFragment)
	{
		// replace removes whatever fragment the container held, so repeated calls leave at most
		// one fragment shown.
		getFragmentManager().beginTransaction().replace(R.id.fl_publish_content, newFragment).commit();
	}

	/**
	 * @description 按返回键时弹出退出确认
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag;
		// Returning true consumes the back key, so the activity closes only through the dialog's
		// confirm button.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			showSecondRemind();
			flag = true;
		}
		else
			flag = super.onKeyDown(keyCode, event);

		return flag;
	}

	/**
	 * @description 显示提醒对话框
	 */
	private void showSecondRemind()
	{
		new AlertDialog.Builder(PublishLocalActivity.this).setTitle("提示").setMessage("确认退出吗?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						finishactivity(PublishLocalActivity.this);
						dialog.dismiss();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener()
				{

					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				}).create().show();
	}
}
