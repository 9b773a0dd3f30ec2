/*
 * Loads the user's paged report list and deletes single reports, returning each server response to
 * the view. Both operations wrap a data-source call in a task on the inherited concurrence queue.
 * Their callbacks check the token flag first and pass the result on only when it is false. The
 * page field holds the last page delivered with success, and load-more asks for the one after it.
 */
package mobile.xinhuamm.presenter.mine.mine.myreport;

import android.content.Context;

import mobile.xinhuamm.datamanager.DataManager;
import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.myreport.DelMyReportParam;
import mobile.xinhuamm.model.myreport.MyReportListResult;
import mobile.xinhuamm.model.myreport.MyReportParam;
import mobile.xinhuamm.presenter.BasePresenter;
import mobile.xinhuamm.presenter.action.concqueue.ConcurrenceActionQueue;
import mobile.xinhuamm.presenter.action.concqueue.RequestAction;

public class MyReportPresenter extends BasePresenter implements MyReportWrapper.Presenter {

    private Context mContext;
    /**
     * Last page whose result succeeded; starts at 0 and a refresh sets it to 1.
     */
    private int page;

    private MyReportParam myReportParam = null;

    private MyReportWrapper.ViewModel mVM;


    public MyReportPresenter(Context context, MyReportWrapper.ViewModel vm) {
        this.mContext = context;
        this.mVM = vm;
    }


    @Override
    public void start() {

    }

    @Override
    public void getMyReport(boolean isRefresh) {
        // For example, with page at 4 a load-more request asks for page 5, while a refresh always
        // asks for page 1.
        final int requestPage = isRefresh ? 1 : page + 1;
        if (isRefresh) {
            this.page = 1;
            myReportParam = new MyReportParam(1);
        } else {
            // The page counter only moves on once the requested page has been delivered, so a
            // failed load-more call asks for the same page again.
            myReportParam = new MyReportParam(requestPage);
        }
        ConcurrenceActionQueue.Task<MyReportListResult> swrhTask = new ConcurrenceActionQueue.Task<>();
        swrhTask.addAction(new RequestAction<MyReportListResult>(new DefaultCallBack<MyReportListResult>() {
            @Override
            public void onNextCallback(MyReportListResult ret) {
                if (ret.isTokenValidate()) {
                    mVM.handleTokenInvalidate();
                } else {
                    if (ret.isSucc()) {
                        // Failed results still reach the view below, but the counter stays where
                        // it was.
                        MyReportPresenter.this.page = requestPage;
                    }
                    mVM.handleMyreportResult(ret, isRefresh);
                }

            }
        }) {
            @Override
            public MyReportListResult call() {
                // The parameter is read from the field at run time, so it reflects the most recent
                // getMyReport call.
                return DataManager.getInstance(mContext).getMyReportDs().getMyReport(myReportParam);
            }
        });
        mConcurrenceQueue.fireEvents(swrhTask);
    }

    @Override
    public void deleteMyReport(DelMyReportParam delMyReportParam) {
        // Deletion keeps no paging state; the callback forwards the response as is unless the
        // token check is true, in which case only handleTokenInvalidate runs.
        ConcurrenceActionQueue.Task<BaseResponse> swrhTask = new ConcurrenceActionQueue.Task<>();
        swrhTask.addAction(new RequestAction<BaseResponse>(new DefaultCallBack<BaseResponse>() {
            @Override
            public void onNextCallback(BaseResponse ret) {
                if (ret.isTokenValidate()) {
                    mVM.handleTokenInvalidate();
                } else {
                    mVM.handleDelMyreportResult(ret);
                }

            }
        }) {
            @Override
            public BaseResponse call() {
                return DataManager.getInstance(mContext).getMyReportDs().deleteMyReport(delMyReportParam);
            }
        });
        mConcurrenceQueue.fireEvents(swrhTask);
    }
}
