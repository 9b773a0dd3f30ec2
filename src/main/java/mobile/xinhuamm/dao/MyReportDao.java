/*
 * Lists and deletes the user's reports; list replies are parsed as MyReportListResult, while
 * delete reads its data as a plain Object, so only its status matters.
 */
package mobile.xinhuamm.dao;

import mobile.xinhuamm.datamanager.BaseDataManager;
import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.myreport.DelMyReportParam;
import mobile.xinhuamm.model.myreport.MyReportListResult;
import mobile.xinhuamm.model.myreport.MyReportParam;

/**
 * The reports the user wrote: the list and deleting one.
 */
public class MyReportDao extends BaseDao {

	public MyReportDao(String apiDomain, BaseDataManager dataManager) {
		super(apiDomain, dataManager);
	}

	public MyReportListResult getMyReport(MyReportParam param) {
		return request("myreport/list", param, MyReportListResult.class);
	}

	public BaseResponse deleteMyReport(DelMyReportParam param) {
		// Every outcome, a missing reply included, returns a response whose status tells the
		// result.
		return requestData("myreport/delete", param, Object.class);
	}
}
