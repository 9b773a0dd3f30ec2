// Stand-in for the Umeng social SDK's com.umeng.socialize.weixin.view.WXCallbackActivity: the base of the app's
// wxapi.WXEntryActivity, which WeChat opens with its answer.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * Unlike the Umeng activity, this stub never hands its intent to the WeChat API, so nothing here
 * calls onReq or onResp.
 */
public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

	/** A request from WeChat has nothing to show here: the screen closes. */
	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		finish();
	}
}
