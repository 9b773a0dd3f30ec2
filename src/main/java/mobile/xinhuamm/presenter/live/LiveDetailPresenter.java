/*
 * Loads one live session and its report list for a detail screen. Each public method builds a
 * ConcurrenceActionQueue task holding one RequestAction. The action's call() fetches through
 * DataManager, its callback routes the result to the view model, and the task is then fired on the
 * inherited mConcurrenceQueue. The page field is state shared across report-list calls: a refresh
 * restarts at page 1, and a load-more asks for the page after the last successful one.
 */
package mobile.xinhuamm.presenter.live;

import android.content.Context;

import java.util.List;

import mobile.xinhuamm.datamanager.DataManager;
import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.locale.LocaleDetailResult;
import mobile.xinhuamm.model.report.Report;
import mobile.xinhuamm.presenter.BasePresenter;
import mobile.xinhuamm.presenter.action.concqueue.ConcurrenceActionQueue;
import mobile.xinhuamm.presenter.action.concqueue.RequestAction;

public class LiveDetailPresenter extends BasePresenter
        implements LiveDetailWrapper.Presenter {
    private Context mContext;
    private LiveDetailWrapper.ViewModel mVM;
    /**
     * Last report page that loaded successfully. It starts at 1, so a first load-more with no
     * refresh before it requests page 2.
     */
    private int page = 1;

    public LiveDetailPresenter(Context context, LiveDetailWrapper.ViewModel mainVM) {
        this.mContext = context;
        this.mVM = mainVM;
    }


    @Override
    public void start() {

    }

    @Override
    public void getLiveDetail(String id) {

        ConcurrenceActionQueue.Task<LocaleDetailResult> task = new ConcurrenceActionQueue.Task<>();
        task.addAction(new RequestAction<LocaleDetailResult>(new DefaultCallBack<LocaleDetailResult>() {
            @Override
            public void onNextCallback(LocaleDetailResult ret) {
                // When isTokenValidate() returns true, the result goes to handleTokenInvalidate
                // and handleGetLiveDetail is not called.
                if (ret.isTokenValidate()) {
                    mVM.handleTokenInvalidate();
                } else {
                    mVM.handleGetLiveDetail(ret);
                }
            }
        }) {
            @Override
            public LocaleDetailResult call() {
                return DataManager
                        .getInstance(mContext).getLiveDs().getLiveDetail(id);
            }
        });
        mConcurrenceQueue.fireEvents(task);
    }

    @Override
    public void getReportList(boolean isRefresh, String id) {

        // The page to fetch is chosen here but only stored once a request succeeds, so a failed
        // load-more asks for the same page again on the next attempt.
        int requestPage;
        if (isRefresh) {
            requestPage = 1;
        } else {
            requestPage = page + 1;
        }

        ConcurrenceActionQueue.Task<BaseResponse<List<Report>>> task = new ConcurrenceActionQueue.Task<>();
        task.addAction(new RequestAction<BaseResponse<List<Report>>>(new DefaultCallBack<BaseResponse<List<Report>>>() {
            @Override
            public void onNextCallback(BaseResponse<List<Report>> ret) {
                if (ret.isTokenValidate()) {
                    mVM.handleTokenInvalidate();
                } else {
                    if (ret.isSucc()) {
                        // Example: with page at 3, a load-more requests 4. On success page becomes
                        // 4; on failure it stays 3, and the view still receives the response
                        // either way.
                        page = requestPage;
                    }
                    mVM.handleGetReportList(ret, isRefresh);
                }
            }
        }) {
            @Override
            public BaseResponse<List<Report>> call() {
                // The string id is parsed as a long here, so a non-numeric id raises
                // NumberFormatException inside call().
                return DataManager
                        .getInstance(mContext)
                        .getReportDataSource()
                        .getReportList(requestPage, Long.parseLong(id));
            }
        });
        mConcurrenceQueue.fireEvents(task);
    }
}
