/*
 * Fetches the tree of people that questions can be addressed to, in one request with no
 * parameters, and passes the result to update.
 */
package net.dravator.temp.action;

import android.content.Context;

import net.dravator.temp.data.HttpRequestHelper;

/**
 * 问政: 提问对象
 */
public class QuestionAction extends BaseAction
{
	public QuestionAction(Context context)
	{
		super(context);
	}

	public void getAskPeopleTree()
	{
		execute(true);
	}

	@Override
	protected void doInbackground()
	{
		update(HttpRequestHelper.getAskPeopleTree());
	}
}
