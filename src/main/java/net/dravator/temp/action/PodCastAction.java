/*
 * Binds ThemeAction to podcasts: comment requests carry the theme id under podcastId, uploads go
 * to the podcast upload request, and the public methods only forward to the shared detail and
 * comment calls.
 */
package net.dravator.temp.action;

import android.content.Context;

import net.dravator.temp.bean.PodCastUploadInfo;
import net.dravator.temp.data.HttpRequestHelper;

/**
 * 播客(视频): 上传、详情、评论列表、提交评论
 */
public class PodCastAction extends ThemeAction<PodCastUploadInfo>
{
	public PodCastAction(Context context)
	{
		super(context, "podcastId");
	}

	public void getPodCastDetail(String themeId, String action)
	{
		getDetail(themeId, action);
	}

	public void submitPodCastComment(String themeId, String content)
	{
		submitComment(themeId, content);
	}

	public void getPodCastCommentList(String themeId)
	{
		getCommentList(themeId);
	}

	@Override
	protected Object upload(String json, String mid)
	{
		return HttpRequestHelper.submitPodCastUpload(json, mid);
	}
}
