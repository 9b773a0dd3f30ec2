/*
 * Posts the caller's query object to the user's live-event list and reads the reply as
 * MyLocaleListResult, or as a failed one of that class.
 */
package mobile.xinhuamm.dao;

import mobile.xinhuamm.datamanager.BaseDataManager;
import mobile.xinhuamm.model.mylocale.MyLocaleListResult;
import mobile.xinhuamm.model.mylocale.MyLocaleParam;

/**
 * The live events the user created.
 */
public class MyLocaleDao extends BaseDao {

	public MyLocaleDao(String apiDomain, BaseDataManager dataManager) {
		super(apiDomain, dataManager);
	}

	public MyLocaleListResult getMyLocale(MyLocaleParam param) {
		return request("mylocale/list", param, MyLocaleListResult.class);
	}
}
