/*
 * Lists on-site reports through NewsListFragment with the News/getnewslist path and code 16002,
 * adding only the site id from appConfing[11] to the parameters the base builds.
 */
package com.chinainternetthings.fragment;

import java.util.HashMap;

import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.fragment.NewsListFragment;

/**
 * 现场列表: 本站点 (appConfing[11]) 的现场, 点击打开现场页面
 */
public class XianChangListFragment extends NewsListFragment {

	public XianChangListFragment() {
		super("News/getnewslist", null, "16002");
	}

	@Override
	protected HashMap<String, Object> requestParams() {
		HashMap<String, Object> requestParams = super.requestParams();
		// put replaces any siteId the base already set.
		requestParams.put("siteId", TempHttpParams.appConfing[11]);
		return requestParams;
	}
}
