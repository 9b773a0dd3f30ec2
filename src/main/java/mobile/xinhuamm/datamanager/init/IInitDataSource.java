/*
 * One blocking call that fetches the start-up settings, ApiDomain among them, wrapped in a server
 * reply.
 */
package mobile.xinhuamm.datamanager.init;

import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.ui.InitData;

/**
 * Data source for the start-up settings.
 */
public interface IInitDataSource {
	BaseResponse<InitData> initApp();
}
