/*
 * Receives WeChat's callback after a share. onCreate builds the API with a configured app id and
 * passes it the launching intent, which leads to onResp. A successful response logs the share for
 * the news id stored in WXData.
 */
package net.dravator.aizhoukou.activity.wxapi;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.help.UtilsMethod;

/**
 * <p>
 * 微信分享成功后的回调类
 * 
 */

public class WXEntryActivity extends WXCallbackActivity {

	private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		api = WXAPIFactory.createWXAPI(this, TempHttpParams.appConfing[5], false);
		api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
		super.onReq(req);
	}

	/**
	 * 向微信发送消息之后的回调结果
	 * 0 成功
	 */
	@Override
	public void onResp(BaseResp resp) {
		
		
		switch (resp.errCode) {
		case 0:
			// The platform is passed as the string form of SHARE_MEDIA.WEIXIN.
			UtilsMethod.submitShareLog(this, WXData.getInstance().getNewsId(), SHARE_MEDIA.WEIXIN+"");
			break;

		default:
			break;
		}
		// Runs for every error code, so the activity never stays open after a response.
		finish();
		
	}
	
}
