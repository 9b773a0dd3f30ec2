/*
 * Fetches one page of reports for a live event and adds or changes a report, all through
 * requestData with an explicit data type.
 */
package mobile.xinhuamm.dao;

import com.google.gson.reflect.TypeToken;

import java.util.List;

import mobile.xinhuamm.datamanager.BaseDataManager;
import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.report.AddReportParam;
import mobile.xinhuamm.model.report.Report;
import mobile.xinhuamm.model.report.UpdateReportParam;

/**
 * Reports of a live event: the list, and adding and changing the user's own.
 */
public class ReportDao extends BaseDao {

	public ReportDao(String apiDomain, BaseDataManager dataManager) {
		super(apiDomain, dataManager);
	}

	public BaseResponse<List<Report>> getReportList(int page, long liveId) {
		// The anonymous TypeToken keeps List<Report> at run time, so each item is parsed as a
		// Report rather than a generic map.
		return requestData("report/list", params("page", page, "liveId", liveId),
				new TypeToken<List<Report>>() {
				}.getType());
	}

	public BaseResponse<Object> addReport(AddReportParam param) {
		return requestData("report/add", param, Object.class);
	}

	public BaseResponse<Object> updateReport(UpdateReportParam param) {
		return requestData("report/update", param, Object.class);
	}
}
