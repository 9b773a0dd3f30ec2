/*
 * Pairs the report list view and presenter contracts: the view gets list results with the refresh
 * flag and, separately, delete results, and the presenter offers paged fetching and deleting by a
 * parameter object.
 */
package mobile.xinhuamm.presenter.mine.mine.myreport;

import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.myreport.DelMyReportParam;
import mobile.xinhuamm.model.myreport.MyReportListResult;
import mobile.xinhuamm.presenter.IBasePresenter;
import mobile.xinhuamm.presenter.IBaseView;

public interface MyReportWrapper {
    interface ViewModel extends IBaseView<Presenter> {
        void handleMyreportResult(MyReportListResult ret, boolean isRefresh);
        void handleDelMyreportResult(BaseResponse ret);
    }

    interface Presenter extends IBasePresenter {
        void getMyReport(boolean isRefresh);
        void deleteMyReport(DelMyReportParam delMyReportParam);
    }
}
