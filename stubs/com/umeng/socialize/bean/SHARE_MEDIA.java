// Stand-in for the Umeng social SDK's com.umeng.socialize.bean.SHARE_MEDIA (the share and sign-in platforms).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SINA("新浪微博"), WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈"), QQ("QQ"), QZONE("QQ空间"), TENCENT("腾讯微博"), DOUBAN("豆瓣"), RENREN(
			"人人网"), EMAIL("邮件"), SMS("短信");

	private final String showWord;

	SHARE_MEDIA(String showWord) {
		this.showWord = showWord;
	}

	/** The name the share panel shows for the platform. */
	public String getShowWord() {
		return showWord;
	}
}
