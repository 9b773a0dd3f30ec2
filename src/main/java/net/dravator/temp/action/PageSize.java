/*
 * Reads pageSize from request parameters as a number or numeric string, falling back to the
 * default.
 */
package net.dravator.temp.action;

import java.util.Map;

/**
 * 从请求参数里取每页条数 pageSize, 没有时用默认值
 */
class PageSize
{
	static int of(Map<String, Object> params, int defaultSize)
	{
		Object pageSize = params.get("pageSize");
		return pageSize == null ? defaultSize : Integer.parseInt("" + pageSize);
	}
}
