/*
 * Fetches one news item and decodes its content and search key. It fills them, with the title,
 * date, source, click count and module type, into a template, then rewrites the HTML through an
 * HtmlImgLoadUtil bound to the given WebView. The finished HTML is stored on the model, the whole
 * result goes to update, and the page images are loaded only after that.
 */
package net.dravator.temp.action;

import android.content.Context;
import android.webkit.WebView;

import net.dravator.temp.bean.NewsDetailModel;
import net.dravator.temp.bean.NewsDetailModelList;
import net.dravator.temp.common.DecodeUitl;
import net.dravator.temp.common.HtmlImgLoadUtil;
import net.dravator.temp.common.NewsTemplateManager;
import net.dravator.temp.data.HttpRequestHelper;

/**
 * 获取新闻详情
 * 
 */
public class NewsDetailAction extends BaseAction
{
	private String newsId;
	private WebView webView;
	private String action;
	private String moduleType;
	
	public String getAction()
	{
		return action;
	}

	public void setAction(String action)
	{
		this.action = action;
	}

	public NewsDetailAction(Context context)
	{
		super(context);
	}

	public void loadNewsDetail(String newsId, WebView webView,String action,String moduleType)
	{
		this.newsId = newsId;
		this.webView = webView;
		this.action=action;
		this.moduleType = moduleType;
		execute(true);
	}
	
	/**
	 * Sets moduleType to an empty string so that a value left by an earlier four-argument call is
	 * not reused.
	 */
	public void loadNewsDetail(String newsId, WebView webView,String action)
	{
		this.newsId = newsId;
		this.webView = webView;
		this.action=action;
		this.moduleType = "";
		execute(true);
	}

	@Override
	public void doInbackground()
	{
		loadData();
	}

	private void loadData()
	{
		NewsDetailModelList result = HttpRequestHelper.getNewsDetail(newsId,action,moduleType);
		HtmlImgLoadUtil htmlImgLoadUtil = null;
		if (result != null && result.getData() != null)
		{
			NewsDetailModel newsDetailModel = result.getData();
			// 解密，解析模板数据
			String title = newsDetailModel.getContent();

			title = DecodeUitl.decode(title);
			
			String desc = newsDetailModel.getSearchKeyNew();
			
			desc = DecodeUitl.decode(desc);
			// 替换对应数据
			String result_newsDetail = NewsTemplateManager.getInstance(context).replaceLabel(context, title, desc, newsDetailModel.getTitle(), newsDetailModel.getPublisDate(), newsDetailModel.getSource(), newsDetailModel.getNewsClick(), newsDetailModel.getModuleType());
			
			htmlImgLoadUtil = new HtmlImgLoadUtil(context, webView);
			result_newsDetail=htmlImgLoadUtil.parseHtml(result_newsDetail);
			newsDetailModel.setNews_detail(result_newsDetail);
		}
		// update runs even when the request returned null or no data, so that case is passed on
		// too.
		update(result);
		// htmlImgLoadUtil stays null unless data was parsed, so images load only for a successful
		// result, and after update.
		if (htmlImgLoadUtil != null)
		{
			htmlImgLoadUtil.loadImage();
		}
	}

}
