/*
 * Built on the start-up domain rather than the API domain, it posts an empty body to the init path
 * and reads data as InitData.
 */
package mobile.xinhuamm.dao;

import mobile.xinhuamm.datamanager.BaseDataManager;
import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.ui.InitData;

/**
 * The start-up call: the app's settings, among them the API server.
 */
public class InitDao extends BaseDao {

	public InitDao(String initDomain, BaseDataManager dataManager) {
		super(initDomain, dataManager);
	}

	public BaseResponse<InitData> init() {
		return requestData("app/init", params(), InitData.class);
	}
}
