/*
 * Reuses the paging of NewsModelAction and only swaps the loader, so search results get the same
 * pageNo handling and hasNextPage check.
 */
package net.dravator.temp.action;

import android.content.Context;

import java.util.HashMap;

import net.dravator.temp.data.HttpRequestHelper;

/**
 * 新闻搜索: setRequestParams 给出 action、key 等, 页码 pageNo 由 NewsModelAction 维护
 */
public class NewsSearchAction extends NewsModelAction
{
	public NewsSearchAction(Context context)
	{
		super(context);
	}

	@Override
	protected Object load(HashMap<String, Object> requestParams)
	{
		return HttpRequestHelper.getSearchResult(requestParams);
	}
}
