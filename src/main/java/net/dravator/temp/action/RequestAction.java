/*
 * Runs a generic web request described by a RequestpPara and, when paging is on, keeps pageNo in
 * that object's parameter map. doInbackground always fetches the raw json through a copy of the
 * parameters. It then either hands the json to the IndepenAnalysis callback or converts it to the
 * target class with GsonTools. If the conversion yields null, the raw string is kept.
 */
package net.dravator.temp.action;

import android.content.Context;

import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.HttpRequestHelper;

/**
 * 通用请求: 参数、返回类型都由 RequestpPara 决定.
 * getData(): 解析成 targetClass 的对象; 解析不了时是服务器返回的原始json字符串;
 * isIndepenAnalysis 时是原始json, 设置了 IndepenAnalysis 时是它解析的结果.
 * isPage 时自动带上页码 pageNo, 刷新从第1页开始, 加载更多时加1.
 */
public class RequestAction extends BaseAction
{
	private static final int DEFAULT_PAGE_SIZE = 15;

	private RequestpPara requestpPara;
	private IndepenAnalysis indepenAnalysis;
	private int pageNo = 0;

	public RequestAction(Context context)
	{
		super(context);
	}

	public void setRequestpPara(RequestpPara requestpPara)
	{
		this.requestpPara = requestpPara;
	}

	public void setIndepenAnalysis(IndepenAnalysis indepenAnalysis)
	{
		this.indepenAnalysis = indepenAnalysis;
	}

	@Override
	public void execute(boolean isRefresh)
	{
		// setRequestpPara must come before the first execute, because requestpPara is read here.
		if (requestpPara.isPage)
		{
			pageNo = isRefresh ? 1 : pageNo + 1;
			requestpPara.getPara().put("pageNo", pageNo);
		}
		super.execute(isRefresh);
	}

	@Override
	protected void doInbackground()
	{
		RequestpPara para = requestpPara;
		// 先取原始json, 再按调用方的要求解析; 用副本请求, 调用方的参数不被改动
		RequestpPara raw = new RequestpPara();
		raw.getPara().putAll(para.getPara());
		raw.setCacheKey(para.getCacheKey());
		raw.isCache = para.isCache;
		// Forcing isIndepenAnalysis on the copy makes the helper return the json string that the
		// String cast below relies on.
		raw.isIndepenAnalysis = true;
		Object result = HttpRequestHelper.requestWebData(raw);
		if (result != null)
		{
			String json = (String) result;
			if (para.isIndepenAnalysis)
			{
				// With isIndepenAnalysis set but no callback, the raw json string is what gets
				// published.
				if (indepenAnalysis != null)
				{
					result = indepenAnalysis.parseData(json);
				}
			}
			else
			{
				Object object = GsonTools.getObject(json, para.getTargetClass());
				if (object != null)
				{
					result = object;
				}
			}
		}
		else if (requestpPara.isPage && pageNo > 1)
		{
			// 加载更多失败, 下次还请求这一页
			pageNo--;
		}
		update(result);
	}

	/**
	 * 是否还有下一页: 本页条数不少于每页条数
	 * 
	 * @param pageCount
	 *            本页返回的条数
	 */
	public boolean hasNextPage(int pageCount)
	{
		return pageCount >= PageSize.of(requestpPara.getPara(), DEFAULT_PAGE_SIZE);
	}

	public interface IndepenAnalysis
	{
		Object parseData(String jsonResult);
	}
}
