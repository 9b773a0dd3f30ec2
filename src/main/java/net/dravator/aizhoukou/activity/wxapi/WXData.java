/*
 * Keeps the news id being shared in a single, lazily created instance that WXEntryActivity reads
 * after a share.
 */
package net.dravator.aizhoukou.activity.wxapi;

/**
 * <p>
 * 微信分享，获取分享信息类，单例模式
 * 
 */

public class WXData {


	
	private static WXData wx ;
	
	private String newsId;
	
	private WXData(){
		
	}
	
	public static WXData getInstance(){
		if(wx==null){
			wx=new WXData();
		}
		return wx;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}
	
	
}
