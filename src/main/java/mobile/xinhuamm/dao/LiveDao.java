/*
 * Wraps the live-event calls: list and search take a page number, detail an id, and create and
 * update send the caller's parameter object as the body.
 */
package mobile.xinhuamm.dao;

import mobile.xinhuamm.datamanager.BaseDataManager;
import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.live.AddLocalBean;
import mobile.xinhuamm.model.live.UpdateLocaleParam;
import mobile.xinhuamm.model.locale.LiveListResult;
import mobile.xinhuamm.model.locale.LocaleDetailResult;

/**
 * Live events: the public list, search, detail, and creating and changing the user's own.
 */
public class LiveDao extends BaseDao {

	public LiveDao(String apiDomain, BaseDataManager dataManager) {
		super(apiDomain, dataManager);
	}

	public LiveListResult getLiveList(int page) {
		// The result classes declare their own typed data, so request parses them in one step.
		return request("live/list", params("page", page), LiveListResult.class);
	}

	public LiveListResult searchLive(int page, String keyword) {
		return request("live/search", params("page", page, "keyword", keyword), LiveListResult.class);
	}

	public LocaleDetailResult getLiveDetail(String id) {
		return request("live/detail", params("id", id), LocaleDetailResult.class);
	}

	public BaseResponse createLive(AddLocalBean param) {
		// Data is read as a plain Object, so only the status and error fields are of use to the
		// caller.
		return requestData("live/create", param, Object.class);
	}

	public BaseResponse updateLive(UpdateLocaleParam param) {
		return requestData("live/update", param, Object.class);
	}
}
