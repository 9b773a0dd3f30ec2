package net.dravator.temp.action;

import android.content.Context;

import com.google.gson.Gson;

import java.util.HashMap;

import net.dravator.temp.bean.ShootUploadinfo;
import net.dravator.temp.data.HttpRequestHelper;

/**
 * 随手拍(图集): 上传、详情、评论列表、提交评论
 */
public class TakePhotoAction extends BaseAction
{
	private static final int SUBMIT_UPLOAD = 1;
	private static final int SHOOT_DETAIL = 2;
	private static final int SUBMIT_COMMENT = 3;
	private static final int COMMENT_LIST = 4;
	private static final int PAGE_SIZE = 15;

	private int doType = 0;
	private int pageNo = 0;
	private ShootUploadinfo uploadinfo;
	private String mid;
	private String themeId;
	private String action;
	private String content;

	public TakePhotoAction(Context context)
	{
		super(context);
	}

	public void submitUpload(ShootUploadinfo uploadinfo, String mid)
	{
		this.uploadinfo = uploadinfo;
		this.mid = mid;
		doType = SUBMIT_UPLOAD;
		execute(true);
	}

	public void getShootDetail(String themeId, String action)
	{
		this.themeId = themeId;
		this.action = action;
		doType = SHOOT_DETAIL;
		execute(true);
	}

	public void submitShootComment(String themeId, String content)
	{
		this.themeId = themeId;
		this.content = content;
		doType = SUBMIT_COMMENT;
		execute(true);
	}

	public void getShootCommentList(String themeId)
	{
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
			update(HttpRequestHelper.submitShootUpload(new Gson().toJson(uploadinfo), mid));
			break;
		case SHOOT_DETAIL:
			update(HttpRequestHelper.getShootDetial(themeId, action));
			break;
		case SUBMIT_COMMENT:
			HashMap<String, Object> submit = new HashMap<String, Object>();
			submit.put("action", "news/SaveComment");
			submit.put("atlasid", themeId);
			submit.put("content", content);
			update(HttpRequestHelper.submitComment(submit));
			break;
		case COMMENT_LIST:
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("action", "news/GetNewsCommentList");
			params.put("atlasid", themeId);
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

	public boolean hasNextPage(int pageCount)
	{
		return pageCount >= PAGE_SIZE;
	}
}
