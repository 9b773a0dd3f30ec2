/*
 * Serves the user's report list and report deletion through MyReportDao. Each method builds its
 * own DAO from the global cache's current API domain, logs the result under one tag and returns it
 * unchanged.
 */
package mobile.xinhuamm.datamanager.myreport;

import android.content.Context;
import android.util.Log;

import mobile.xinhuamm.dao.MyReportDao;
import mobile.xinhuamm.datamanager.BaseDataManager;
import mobile.xinhuamm.datamanager.DataManager;
import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.myreport.DelMyReportParam;
import mobile.xinhuamm.model.myreport.MyReportListResult;
import mobile.xinhuamm.model.myreport.MyReportParam;

public class RemoteMyReportDataSource extends BaseDataManager implements IMyReportDataSource {

    public RemoteMyReportDataSource(Context context) {
        super(context);
    }

    @Override
    public MyReportListResult getMyReport(MyReportParam param) {
        // The list query is passed through untouched, so any paging or filtering lives in
        // MyReportParam and the DAO.
        MyReportDao dao = new MyReportDao(DataManager.getInstance(mContext).getGlobalCache().ApiDomain, this);
        MyReportListResult result = dao.getMyReport(param);
        Log.d("RemoteMyReportDS", "getMyReport: " + result);
        return result;
    }

    @Override
    public BaseResponse deleteMyReport(DelMyReportParam param) {
        // Deletion uses a separate DAO instance; nothing is shared between this call and
        // getMyReport.
        MyReportDao dao = new MyReportDao(DataManager.getInstance(mContext).getGlobalCache().ApiDomain, this);
        BaseResponse result = dao.deleteMyReport(param);
        Log.d("RemoteMyReportDS", "deleteMyReport: " + result);
        return result;
    }
}
