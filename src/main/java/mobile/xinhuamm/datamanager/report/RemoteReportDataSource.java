/*
 * Wraps ReportDao calls for listing, adding and updating reports. Unlike the other remote sources
 * here, each method catches any exception, prints its stack trace and still returns a response
 * object.
 */
package mobile.xinhuamm.datamanager.report;

import android.content.Context;
import android.util.Log;

import java.util.List;

import mobile.xinhuamm.dao.ReportDao;
import mobile.xinhuamm.datamanager.BaseDataManager;
import mobile.xinhuamm.datamanager.DataManager;
import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.report.AddReportParam;
import mobile.xinhuamm.model.report.Report;
import mobile.xinhuamm.model.report.UpdateReportParam;

public class RemoteReportDataSource extends BaseDataManager implements IReportDataSource {
    public RemoteReportDataSource(Context context) {
        super(context);
    }

    @Override
    public BaseResponse<List<Report>> getReportList(int type, long localeID) {
        // Starts from an empty response so that a failure anywhere below still yields this default
        // object instead of an exception.
        BaseResponse<List<Report>> response = new BaseResponse<>();
        try {
            ReportDao dao = new ReportDao(DataManager.getInstance(mContext).getGlobalCache().ApiDomain, this);
            response = dao.getReportList(type, localeID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public BaseResponse<Object> addReport(AddReportParam param) {
        BaseResponse<Object> response = new BaseResponse<>();
        try {
            ReportDao dao = new ReportDao(DataManager.getInstance(mContext).getGlobalCache().ApiDomain, this);
            response = dao.addReport(param);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }

    @Override
    public BaseResponse<Object> updateReport(UpdateReportParam param) {
        BaseResponse<Object> response = new BaseResponse<>();
        try {
            ReportDao dao = new ReportDao(DataManager.getInstance(mContext).getGlobalCache().ApiDomain, this);
            response = dao.updateReport(param);
            // The log runs only after the DAO returns, so a thrown exception skips it and only the
            // stack trace is printed.
            Log.d("RemoteREpo", "updateReport: " + response);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return response;
    }
}
