/*
 * Fetches a column or recommended-slot list in one request, using the map given to
 * setRequestParams; it adds no page number and keeps no paging state.
 */
package net.dravator.temp.action;

import android.content.Context;

import java.util.HashMap;

import net.dravator.temp.data.HttpRequestHelper;

/**
 * 栏目/推荐位列表: setRequestParams 给出 action、key 或 id
 */
public class ShowLinkedModelAction extends BaseAction
{
	private HashMap<String, Object> requestParams = new HashMap<String, Object>();

	public ShowLinkedModelAction(Context context)
	{
		super(context);
	}

	public void setRequestParams(HashMap<String, Object> requestParams)
	{
		this.requestParams = requestParams;
	}

	@Override
	protected void doInbackground()
	{
		update(HttpRequestHelper.getShowLinkedModelList(requestParams));
	}
}
