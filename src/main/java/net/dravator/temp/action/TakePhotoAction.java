/*
 * Binds ThemeAction to photo atlases: comment requests carry the theme id under atlasid, uploads
 * go to the shoot upload request, and the public methods only forward to the shared detail and
 * comment calls.
 */
package net.dravator.temp.action;

import android.content.Context;

import net.dravator.temp.bean.ShootUploadinfo;
import net.dravator.temp.data.HttpRequestHelper;

/**
 * 随手拍(图集): 上传、详情、评论列表、提交评论
 */
public class TakePhotoAction extends ThemeAction<ShootUploadinfo>
{
	public TakePhotoAction(Context context)
	{
		super(context, "atlasid");
	}

	public void getShootDetail(String themeId, String action)
	{
		getDetail(themeId, action);
	}

	public void submitShootComment(String themeId, String content)
	{
		submitComment(themeId, content);
	}

	public void getShootCommentList(String themeId)
	{
		getCommentList(themeId);
	}

	@Override
	protected Object upload(String json, String mid)
	{
		return HttpRequestHelper.submitShootUpload(json, mid);
	}
}
