/*
 * Pairs the contracts of the detail screen's view model and presenter. The presenter starts detail
 * and report-list loads by id. The view model receives each result, and report lists come with the
 * isRefresh flag passed back unchanged from the request.
 */
package mobile.xinhuamm.presenter.live;

import java.util.List;

import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.locale.LocaleDetailResult;
import mobile.xinhuamm.model.report.Report;
import mobile.xinhuamm.presenter.IBasePresenter;
import mobile.xinhuamm.presenter.IBaseView;

public interface LiveDetailWrapper {
    interface ViewModel extends IBaseView<Presenter> {
        void handleGetLiveDetail(LocaleDetailResult result);

        void handleGetReportList(BaseResponse<List<Report>> result, boolean isRefresh);
    }

    interface Presenter extends IBasePresenter {
        void getLiveDetail(String id);

        void getReportList(boolean isRefresh, String id);
    }
}
