/*
 * Loads a paged news list over HTTP with caller-supplied parameters and keeps the page number
 * itself; execute writes pageNo into the shared parameter map before the load runs, and a failed
 * load-more steps it back.
 */
package net.dravator.temp.action;

import android.content.Context;

import java.util.HashMap;

import net.dravator.temp.data.HttpRequestHelper;

/**
 * 新闻列表: setRequestParams 给出 action、mid、pageSize 等, 页码 pageNo 在这里维护
 */
public class NewsModelAction extends BaseAction
{
	private static final int DEFAULT_PAGE_SIZE = 15;

	private HashMap<String, Object> requestParams = new HashMap<String, Object>();
	private int pageNo = 0;

	public NewsModelAction(Context context)
	{
		super(context);
	}

	public void setRequestParams(HashMap<String, Object> requestParams)
	{
		this.requestParams = requestParams;
	}

	@Override
	public void execute(boolean isRefresh)
	{
		// Calls execute(true), execute(false), execute(false) request pages 1, 2 and 3; the number
		// is put straight into the map given to setRequestParams.
		pageNo = isRefresh ? 1 : pageNo + 1;
		requestParams.put("pageNo", pageNo);
		super.execute(isRefresh);
	}

	@Override
	protected void doInbackground()
	{
		Object list = load(requestParams);
		if (list == null && pageNo > 1)
		{
			// 加载更多失败, 下次还请求这一页
			pageNo--;
		}
		update(list);
	}

	protected Object load(HashMap<String, Object> requestParams)
	{
		return HttpRequestHelper.getNewsModleList(requestParams);
	}

	public boolean hasNextPage(int pageCount)
	{
		// A full page means more may follow: with no pageSize entry 15 is used, so 15 items gives
		// true and 14 gives false.
		return pageCount >= PageSize.of(requestParams, DEFAULT_PAGE_SIZE);
	}
}
