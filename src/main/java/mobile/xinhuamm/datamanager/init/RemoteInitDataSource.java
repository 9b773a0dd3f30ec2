/*
 * Fetches the start-up settings from the fixed Constants.INIT_DOMAIN through an InitDao, logs the
 * reply and returns it unchanged.
 */
package mobile.xinhuamm.datamanager.init;

import android.content.Context;
import android.util.Log;

import mobile.xinhuamm.common.config.Constants;
import mobile.xinhuamm.dao.InitDao;
import mobile.xinhuamm.datamanager.BaseDataManager;
import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.ui.InitData;

/**
 * Asks the start-up server for the settings.
 */
public class RemoteInitDataSource extends BaseDataManager implements IInitDataSource {

	public RemoteInitDataSource(Context context) {
		super(context);
	}

	@Override
	public BaseResponse<InitData> initApp() {
		// The fixed domain is needed here. getGlobalCache calls initApp when ApiDomain is null, so
		// reading ApiDomain in this method would loop back into it.
		BaseResponse<InitData> result = new InitDao(Constants.INIT_DOMAIN, this).init();
		Log.d("RemoteInitDS", "initApp: " + result);
		return result;
	}
}
