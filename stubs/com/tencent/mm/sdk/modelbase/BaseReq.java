// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseReq (a request WeChat hands to the app).
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public class BaseReq {
	public String transaction;

	public void toBundle(Bundle bundle) {
		bundle.putString(BaseResp.KEY_TRANSACTION, transaction);
	}

	public void fromBundle(Bundle bundle) {
		transaction = bundle.getString(BaseResp.KEY_TRANSACTION);
	}
}
