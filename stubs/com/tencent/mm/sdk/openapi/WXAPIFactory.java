// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.openapi.WXAPIFactory.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		// Context and checkSignature are ignored here; the real SDK checks WeChat's signature when
		// asked to.
		return new WXApi(appId);
	}

	private static class WXApi implements IWXAPI {
		private final String appId;

		WXApi(String appId) {
			this.appId = appId;
		}

		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			Bundle extras = intent == null ? null : intent.getExtras();
			if (extras == null) {
				return false;
			}
			if (extras.containsKey(BaseResp.KEY_ERRCODE)) {
				BaseResp resp = new BaseResp();
				resp.fromBundle(extras);
				android.util.Log.d("WXAPI", appId + " resp " + resp.errCode);
				handler.onResp(resp);
				return true;
			}
			return false;
		}
	}
}
