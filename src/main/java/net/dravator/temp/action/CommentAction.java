/*
 * Builds request parameters for the chosen comment operation and passes the helper's result to
 * update; list requests page through results PAGE_SIZE at a time. setDoCommentListType and
 * setDoMyCommentListType only set state, so execute must follow them.
 */
package net.dravator.temp.action;

import android.content.Context;

import java.util.HashMap;

import net.dravator.temp.data.HttpRequestHelper;

/**
 * 新闻评论: 1 评论列表, 2 提交评论, 3 我的评论列表
 */
public class CommentAction extends BaseAction
{
	private static final int COMMENT_LIST = 1;
	private static final int SUBMIT_COMMENT = 2;
	private static final int MY_COMMENT_LIST = 3;
	private static final int PAGE_SIZE = 15;

	private int doType = 0;
	private int pageNo = 0;
	private String newsId;
	private String content;

	public CommentAction(Context context)
	{
		super(context);
	}

	public void setDoCommentListType(String newsId)
	{
		this.newsId = newsId;
		doType = COMMENT_LIST;
	}

	public void setDoMyCommentListType(String newsId)
	{
		this.newsId = newsId;
		doType = MY_COMMENT_LIST;
	}

	public void submitComment(String content, String newsId)
	{
		this.content = content;
		this.newsId = newsId;
		doType = SUBMIT_COMMENT;
		execute(true);
	}

	public int getDoType()
	{
		return doType;
	}

	@Override
	public void execute(boolean isRefresh)
	{
		if (doType != SUBMIT_COMMENT)
		{
			// Submitting leaves the page alone; a refresh restarts at 1 and a load-more steps on,
			// e.g. from 1 to 2.
			pageNo = isRefresh ? 1 : pageNo + 1;
		}
		super.execute(isRefresh);
	}

	@Override
	protected void doInbackground()
	{
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("newsId", newsId);
		switch (doType)
		{
		case SUBMIT_COMMENT:
			params.put("action", "news/SaveComment");
			params.put("content", content);
			update(HttpRequestHelper.submitComment(params));
			break;
		case COMMENT_LIST:
		case MY_COMMENT_LIST:
			params.put("action", doType == COMMENT_LIST ? "news/GetNewsCommentList" : "user/GetMyCommentList");
			params.put("pageNo", pageNo);
			params.put("pageSize", PAGE_SIZE);
			Object list = HttpRequestHelper.getCommentList(params);
			// A failed load-more steps back, so the next load-more asks for the same page again.
			if (list == null && pageNo > 1)
			{
				pageNo--;
			}
			update(list);
			break;
		}
	}

	public boolean hasNextPage(int pageCount)
	{
		// A full page of 15 hints at more; e.g. 15 gives true and 9 gives false.
		return pageCount >= PAGE_SIZE;
	}
}
