package net.dravator.temp.action;

import java.util.Map;

/**
 * 从请求参数里取每页条数 pageSize, 没有时用默认值
 */
class PageSize
{
	static int of(Map<String, Object> params, int defaultSize)
	{
		if (params != null && params.get("pageSize") != null)
		{
			try
			{
				return Integer.parseInt("" + params.get("pageSize"));
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
		}
		return defaultSize;
	}
}
