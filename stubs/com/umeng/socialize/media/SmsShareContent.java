// Stand-in for the Umeng social SDK's com.umeng.socialize.media.SmsShareContent (the text of an SMS share).
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SmsShareContent extends BaseShareContent {
	public SmsShareContent(String shareContent) {
		super(shareContent);
	}

	@Override
	public SHARE_MEDIA getTargetPlatform() {
		return SHARE_MEDIA.SMS;
	}
}
