/*
 * Reply shape for the zgws list calls, filled by GsonTools.getObject; callers read data only after
 * HttpRequestHelper.success accepts status.
 */
package com.chinainternetthings.action;

import com.chinainternetthings.entity.NewsEntity;

import java.util.ArrayList;

/**
 * 中国网事接口返回的新闻列表: {status, msg, data:[NewsEntity]}
 */
public class NewsEntityList
{
	private String status;
	private ArrayList<NewsEntity> data;

	public String getStatus()
	{
		return status;
	}

	public ArrayList<NewsEntity> getData()
	{
		return data;
	}
}
