// Stand-in for the old WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp: WeChat's answer to what the app sent,
// carried in the extras of the intent that opens the app's WXEntryActivity. errCode 0 is success.
package com.tencent.mm.sdk.modelbase;

import android.os.Bundle;

public class BaseResp {
	static final String KEY_TRANSACTION = "_wxapi_basereq_transaction";
	public static final String KEY_ERRCODE = "_wxapi_baseresp_errcode";
	static final String KEY_ERRSTR = "_wxapi_baseresp_errstr";
	static final String KEY_RESP_TRANSACTION = "_wxapi_baseresp_transaction";

	public interface ErrCode {
		int ERR_OK = 0;
		int ERR_USER_CANCEL = -2;
	}

	public int errCode;
	public String errStr;
	public String transaction;

	public void toBundle(Bundle bundle) {
		bundle.putInt(KEY_ERRCODE, errCode);
		bundle.putString(KEY_ERRSTR, errStr);
		bundle.putString(KEY_RESP_TRANSACTION, transaction);
	}

	public void fromBundle(Bundle bundle) {
		errCode = bundle.getInt(KEY_ERRCODE);
		errStr = bundle.getString(KEY_ERRSTR);
		transaction = bundle.getString(KEY_RESP_TRANSACTION);
	}
}
