/*
 * Loads one page of the home news list. execute chooses the page number, then doInbackground posts
 * the site id, that page and a fixed page size of 15 to zgws/GetNewsList and passes the parsed
 * NewsEntity list, or null on any failure, to update. The page counter lives in the action, so one
 * instance serves one list.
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
 * 中国网事首页新闻列表 (分页, 每页15条), 结果为 ArrayList<NewsEntity>
 */
public class HomeNewsAction extends BaseAction
{
	private static final int PAGE_SIZE = 15;
	private int pageNo = 0;

	public HomeNewsAction(Context context)
	{
		super(context);
	}

	@Override
	public void execute(boolean isRefresh)
	{
		// A refresh restarts at page 1; otherwise the next page is asked for, so a first call of
		// execute(false) also gets page 1 (0 + 1).
		pageNo = isRefresh ? 1 : pageNo + 1;
		super.execute(isRefresh);
	}

	@Override
	protected void doInbackground()
	{
		ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("siteId", TempHttpParams.appConfing[11]));
		params.add(new BasicNameValuePair("pageNo", pageNo + ""));
		params.add(new BasicNameValuePair("pageSize", PAGE_SIZE + ""));
		String json = HttpPostHeader.getInstance().doPost(params, TempHttpParams.appConfing[0] + "zgws/GetNewsList");
		Object result = null;
		if (!TextUtils.isEmpty(json))
		{
			NewsEntityList list = GsonTools.getObject(json, NewsEntityList.class);
			if (list != null && HttpRequestHelper.success(list.getStatus()))
			{
				result = list.getData();
			}
		}
		// A failed load-more gives its page back: if page 3 fails, pageNo returns to 2 and the
		// next load-more asks for 3 again. A successful but empty list is not null and keeps the
		// advance.
		if (result == null && pageNo > 1)
		{
			pageNo--;
		}
		update(result);
	}
}
