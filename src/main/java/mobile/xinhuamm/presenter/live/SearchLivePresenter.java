/*
 * Runs paged live-session searches by a text value and hands each page to
 * SearchLiveWrapper.ViewModel. searchLive first picks a page, then queues one RequestAction whose
 * call() searches through the live data source. The callback moves page forward only on success,
 * then delivers the result.
 */
package mobile.xinhuamm.presenter.live;

import android.content.Context;

import mobile.xinhuamm.datamanager.DataManager;
import mobile.xinhuamm.model.locale.LiveListResult;
import mobile.xinhuamm.presenter.BasePresenter;
import mobile.xinhuamm.presenter.action.concqueue.ConcurrenceActionQueue;
import mobile.xinhuamm.presenter.action.concqueue.RequestAction;

public class SearchLivePresenter extends BasePresenter implements SearchLiveWrapper.Presenter {
    private Context mContext;
    private SearchLiveWrapper.ViewModel mVM;
    /**
     * Starts at 0, so a first load-more without a refresh requests page 1.
     */
    private int page;


    public SearchLivePresenter(Context context, SearchLiveWrapper.ViewModel ViewModel) {
        this.mContext = context;
        this.mVM = ViewModel;
    }


    @Override
    public void start() {

    }

    @Override
    public void searchLive(boolean isRefresh, String value) {
        // page only moves to the requested page once that request has succeeded.
        final int requestPage;
        if (isRefresh) {
            requestPage = 1;
        } else {
            // page is not tied to value, so a load-more with different search text still continues
            // from the page reached by the previous search.
            requestPage = page + 1;
        }

        final ConcurrenceActionQueue.Task<LiveListResult> task = new ConcurrenceActionQueue.Task<>();
        task.addAction(new RequestAction<LiveListResult>(new DefaultCallBack<LiveListResult>() {
            @Override
            public void onNextCallback(LiveListResult ret) {
                if (ret.isTokenValidate()) {
                    mVM.handleTokenInvalidate();
                } else {
                    // On failure page keeps its old value, so the next load-more repeats the same
                    // request page.
                    if (ret.isSucc()) {
                        page = requestPage;
                    }
                    mVM.handleSearchLive(ret, isRefresh);
                }
            }
        }) {


            @Override
            public LiveListResult call() {
                return DataManager
                        .getInstance(mContext).getLiveDs().searchLive(requestPage, value);
            }
        });
        mConcurrenceQueue.fireEvents(task);
    }

}
