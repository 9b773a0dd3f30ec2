/*
 * Declares the operations on the current user's reports: fetching a list from a query parameter
 * and deleting through a delete parameter.
 */
package mobile.xinhuamm.datamanager.myreport;

import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.myreport.DelMyReportParam;
import mobile.xinhuamm.model.myreport.MyReportListResult;
import mobile.xinhuamm.model.myreport.MyReportParam;

public interface IMyReportDataSource {
    MyReportListResult getMyReport(MyReportParam param);
    BaseResponse deleteMyReport(DelMyReportParam param);
}
