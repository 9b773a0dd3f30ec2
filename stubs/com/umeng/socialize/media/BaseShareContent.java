// Stand-in for the Umeng social SDK's com.umeng.socialize.media.BaseShareContent: what one platform's share carries.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public abstract class BaseShareContent {
	private String title;
	private String shareContent;
	private String targetUrl;
	private UMImage shareImage;

	public BaseShareContent() {
	}

	public BaseShareContent(UMImage image) {
		this.shareImage = image;
	}

	public BaseShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	/** The platform this content is for. */
	public abstract SHARE_MEDIA getTargetPlatform();

	/**
	 * The title is stored, but nothing in this stub reads it, so it never shows in a share. The
	 * Umeng SDK, by contrast, uses it as the title of the shared message.
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public UMImage getShareImage() {
		return shareImage;
	}
}
