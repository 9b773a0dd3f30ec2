/*
 * Fetches upload-server details for the stored action name and passes the helper's result to
 * update.
 */
package net.dravator.temp.action;

import android.content.Context;

import net.dravator.temp.data.HttpRequestHelper;

/**
 * 取FTP上传服务器信息 (general/GetPicServer 图片, general/GetVodServer 视频)
 */
public class FtpAction extends BaseAction
{
	private String action;

	public FtpAction(Context context)
	{
		super(context);
	}

	/**
	 * Only stores the action; execute must follow.
	 */
	public void getPODCAST_FTP(String action)
	{
		this.action = action;
	}

	@Override
	protected void doInbackground()
	{
		update(HttpRequestHelper.getFtpinfo(action));
	}
}
