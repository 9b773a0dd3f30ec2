/*
 * Requests app version information through HttpRequestHelper.updateApp and passes the
 * UpdateApkVerinfo result straight to update.
 */
package net.dravator.temp.action;

import android.content.Context;

import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.update.UpdateApkVerinfo;

/**
 * 版本更新
 * 
 */
public class UpdateAppAction extends BaseAction
{

	public UpdateAppAction(Context context)
	{
		super(context);
	}

	@Override
	protected void doInbackground()
	{
		UpdateApkVerinfo result =HttpRequestHelper.updateApp();
		update(result);
	}

}
