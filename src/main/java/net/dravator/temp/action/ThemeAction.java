/*
 * Shares one request flow between the podcast and photo-atlas subclasses. Each entry method stores
 * its arguments in fields and sets doType; doInbackground then switches on doType to build the
 * request. The subclass supplies idKey, the parameter name under which comment requests send the
 * theme id, and implements upload for its own endpoint. Only comment lists are paged: pageNo
 * advances in execute and steps back after a failed load-more.
 */
package net.dravator.temp.action;

import android.content.Context;

import com.google.gson.Gson;

import java.util.HashMap;

import net.dravator.temp.data.HttpRequestHelper;

/**
 * 播客与随手拍共用: 上传、详情、评论列表、提交评论; 评论以 idKey 指明所属主题
 */
public abstract class ThemeAction<T> extends BaseAction
{
	private static final int SUBMIT_UPLOAD = 1;
	private static final int SHOOT_DETAIL = 2;
	private static final int SUBMIT_COMMENT = 3;
	private static final int COMMENT_LIST = 4;
	private static final int PAGE_SIZE = 15;

	private final String idKey;
	private int doType = 0;
	private int pageNo = 0;
	private T uploadInfo;
	private String mid;
	private String themeId;
	private String action;
	private String content;

	public ThemeAction(Context context, String idKey)
	{
		super(context);
		this.idKey = idKey;
	}

	/**
	 * 在后台线程提交上传信息(json)
	 */
	protected abstract Object upload(String json, String mid);

	public void submitUpload(T uploadInfo, String mid)
	{
		this.uploadInfo = uploadInfo;
		this.mid = mid;
		doType = SUBMIT_UPLOAD;
		execute(true);
	}

	protected void getDetail(String themeId, String action)
	{
		this.themeId = themeId;
		this.action = action;
		doType = SHOOT_DETAIL;
		execute(true);
	}

	protected void submitComment(String themeId, String content)
	{
		this.themeId = themeId;
		this.content = content;
		doType = SUBMIT_COMMENT;
		execute(true);
	}

	protected void getCommentList(String themeId)
	{
		// Unlike the other entry methods, this one only records the theme and the mode; the caller
		// must then call execute(true) for page 1 or execute(false) for the next page.
		this.themeId = themeId;
		doType = COMMENT_LIST;
	}

	@Override
	public void execute(boolean isRefresh)
	{
		if (doType == COMMENT_LIST)
		{
			pageNo = isRefresh ? 1 : pageNo + 1;
		}
		super.execute(isRefresh);
	}

	@Override
	protected void doInbackground()
	{
		switch (doType)
		{
		case SUBMIT_UPLOAD:
			update(upload(new Gson().toJson(uploadInfo), mid));
			break;
		case SHOOT_DETAIL:
			update(HttpRequestHelper.getShootDetial(themeId, action));
			break;
		case SUBMIT_COMMENT:
			HashMap<String, Object> submit = new HashMap<String, Object>();
			submit.put("action", "news/SaveComment");
			submit.put(idKey, themeId);
			submit.put("content", content);
			update(HttpRequestHelper.submitComment(submit));
			break;
		case COMMENT_LIST:
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("action", "news/GetNewsCommentList");
			params.put(idKey, themeId);
			params.put("pageNo", pageNo);
			params.put("pageSize", PAGE_SIZE);
			Object list = HttpRequestHelper.getCommentList(params);
			if (list == null && pageNo > 1)
			{
				pageNo--;
			}
			update(list);
			break;
		}
	}

	/**
	 * Uses the same fixed page size of 15 that the comment list request sends, so a page of 15
	 * items means another page may exist.
	 */
	public boolean hasNextPage(int pageCount)
	{
		return pageCount >= PAGE_SIZE;
	}
}
