/*
 * Declares report operations returning generic BaseResponse wrappers: listing reports by type and
 * locale ID, adding one and updating one.
 */
package mobile.xinhuamm.datamanager.report;

import java.util.List;

import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.report.AddReportParam;
import mobile.xinhuamm.model.report.Report;
import mobile.xinhuamm.model.report.UpdateReportParam;

public interface IReportDataSource {
    BaseResponse<List<Report>> getReportList(int type, long localeID);
    BaseResponse<Object> addReport(AddReportParam param);
    BaseResponse<Object> updateReport(UpdateReportParam param);
}
