// Stand-in for the Umeng social SDK's com.umeng.socialize.weixin.controller.UMWXHandler: adds WeChat (friend or
// Moments) to the share panel. No WeChat app is here: a send is answered the way WeChat answers, by opening the
// app's <package>.wxapi.WXEntryActivity with a success response.
package com.umeng.socialize.weixin.controller;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;

public class UMWXHandler {
	private final Context context;
	private final String appId;
	private final String appSecret;
	private String title;
	private boolean toCircle;

	public UMWXHandler(Context context, String appId) {
		this(context, appId, null);
	}

	/**
	 * This stub only stores appId and appSecret, while the Umeng handler uses the app id to
	 * register with the WeChat app before sending.
	 */
	public UMWXHandler(Context context, String appId, String appSecret) {
		this.context = context;
		this.appId = appId;
		this.appSecret = appSecret;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}

	public void addToSocialSDK() {
		SocializeConfig.getSocializeConfig().addPlatform(toCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN);
	}

	/** WeChat's answer to a sent message: the app's WXEntryActivity opens with errCode 0. */
	public static void sendResponse(Context context) {
		BaseResp resp = new BaseResp();
		resp.errCode = BaseResp.ErrCode.ERR_OK;
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity"));
		intent.putExtras(bundle);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
