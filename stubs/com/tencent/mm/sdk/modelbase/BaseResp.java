// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp: WeChat's answer to what the app sent,
// carried in the extras of the intent that opens the app's WXEntryActivity. errCode 0 is success.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public class BaseResp {
	public static final String KEY_ERRCODE = "_wxapi_baseresp_errcode";

	public interface ErrCode {
		int ERR_OK = 0;
	}

	public int errCode;

	/**
	 * Only errCode goes into the bundle; the real SDK also writes errStr and transaction.
	 */
	public void toBundle(Bundle bundle) {
		bundle.putInt(KEY_ERRCODE, errCode);
	}

	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt(KEY_ERRCODE);
	}
}
