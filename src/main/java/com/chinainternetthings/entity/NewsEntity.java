/*
 * Serializable bean for one zgws news item, filled from the list replies; its newsType decides
 * which screen a tap opens.
 */
package com.chinainternetthings.entity;

import java.io.Serializable;

/**
 * 中国网事新闻条目: newsType 1001 新闻, 1002 专题, 1003 图集, 1004 现场, 1005 广告;
 * attributeOfNew 300001~300003 文字/视频/音频, 300006 图片; imgUrlList 为逗号分隔的图片地址
 */
public class NewsEntity implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * id is what the news and photo-set screens receive; relid is passed to the on-site and topic
	 * screens (see ZhuanTiActivity.onItemClick).
	 */
	private String id;
	private String relid;
	private String newsType;
	private String attributeOfNew;
	private String shortTitle;
	private String subTitle;
	private String linkUrl;
	private String homeThumb;
	private String imgUrlList;
	private String newsTag;

	public String getId() {
		return id;
	}

	public String getRelid() {
		return relid;
	}

	public String getNewsType() {
		return newsType;
	}

	public String getAttributeOfNew() {
		return attributeOfNew;
	}

	public String getShortTitle() {
		return shortTitle;
	}

	public String getSubTitle() {
		return subTitle;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getHomeThumb() {
		return homeThumb;
	}

	public String getImgUrlList() {
		return imgUrlList;
	}

	public String getNewsTag() {
		return newsTag;
	}
}
