/*
 * Fetches the focus news for the home header in the background. It posts the site id (from
 * appConfing[11]) and the column id to zgws/GetFocusList under the appConfing[0] prefix, parses
 * the reply as a NewsEntityList and hands its data list to update. An empty reply, an unparsable
 * body or an unsuccessful status all end as update(null), so listeners must treat null as failure.
 */
package com.chinainternetthings.action;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

import net.dravator.temp.action.BaseAction;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.data.TempHttpParams;

import org.apache.http.message.BasicNameValuePair;

/**
 * 中国网事首页头部焦点图: 站点 (appConfing[11]) 和栏目 (columnId) 的焦点新闻, 结果为 ArrayList<NewsEntity>
 */
public class HomeFocusAction extends BaseAction
{
	private String columnId;

	public HomeFocusAction(Context context, String columnId)
	{
		super(context);
		this.columnId = columnId;
	}

	@Override
	protected void doInbackground()
	{
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("siteId", TempHttpParams.appConfing[11]));
		// A null column id is sent as an empty string instead of being left out.
		params.add(new BasicNameValuePair("columnId", columnId == null ? "" : columnId));
		String json = HttpPostHeader.getInstance().doPost(params, TempHttpParams.appConfing[0] + "zgws/GetFocusList");
		Object result = null;
		if (!TextUtils.isEmpty(json))
		{
			NewsEntityList list = GsonTools.getObject(json, NewsEntityList.class);
			if (list != null && HttpRequestHelper.success(list.getStatus()))
			{
				result = list.getData();
			}
		}
		update(result);
	}
}
