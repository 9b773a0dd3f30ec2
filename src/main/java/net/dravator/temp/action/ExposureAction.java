/*
 * Sends an upload description as JSON to one of two submit calls, chosen by which public method
 * set isBroke; the helper's result goes to update.
 */
package net.dravator.temp.action;

import android.content.Context;

import com.google.gson.Gson;

import net.dravator.temp.bean.ShootUploadinfo;
import net.dravator.temp.data.HttpRequestHelper;

/**
 * 曝光台/爆料提交
 */
public class ExposureAction extends BaseAction
{
	private ShootUploadinfo uploadinfo;
	private String mid;
	private String code;
	private boolean isBroke;

	public ExposureAction(Context context)
	{
		super(context);
	}

	public void submitExposureInfo(ShootUploadinfo uploadinfo, String mid)
	{
		this.uploadinfo = uploadinfo;
		this.mid = mid;
		// Reset here so an earlier broke submission does not change where this one goes; code is
		// sent only on the broke path.
		isBroke = false;
		execute(true);
	}

	public void submitBrokeInfo(ShootUploadinfo uploadinfo, String mid, String code)
	{
		this.uploadinfo = uploadinfo;
		this.mid = mid;
		this.code = code;
		isBroke = true;
		execute(true);
	}

	@Override
	protected void doInbackground()
	{
		// Serialised on the worker thread when the task runs, not when submit is called.
		String json = new Gson().toJson(uploadinfo);
		if (isBroke)
		{
			update(HttpRequestHelper.submitBrokeUpload(json, mid, code));
		}
		else
		{
			update(HttpRequestHelper.submitExposureUpload(json, mid));
		}
	}
}
