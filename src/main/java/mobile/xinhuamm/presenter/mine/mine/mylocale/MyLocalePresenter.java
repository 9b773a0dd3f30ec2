/*
 * Loads the user's paged locale list for a view and passes each result back to it. getMyLocale
 * builds a request parameter and wraps the data-source call in a task on the inherited concurrence
 * queue. The callback either reports the token check to the view or hands over the result together
 * with the refresh flag. The page field holds the last page delivered with success and is the base
 * for the next load-more request.
 */
package mobile.xinhuamm.presenter.mine.mine.mylocale;

import android.content.Context;

import mobile.xinhuamm.datamanager.DataManager;
import mobile.xinhuamm.model.mylocale.MyLocaleListResult;
import mobile.xinhuamm.model.mylocale.MyLocaleParam;
import mobile.xinhuamm.presenter.BasePresenter;
import mobile.xinhuamm.presenter.action.concqueue.ConcurrenceActionQueue;
import mobile.xinhuamm.presenter.action.concqueue.RequestAction;

public class MyLocalePresenter extends BasePresenter implements MyLocaleWrapper.Presenter {

    private Context mContext;

    private MyLocaleParam myLocaleParam = null;
    /**
     * Last page whose result succeeded; starts at 0 and a refresh sets it to 1.
     */
    private int page;

    private MyLocaleWrapper.ViewModel mVM;

    public MyLocalePresenter(Context context, MyLocaleWrapper.ViewModel vm) {
        this.mContext = context;
        this.mVM = vm;
    }

    @Override
    public void start() {

    }

    @Override
    public void getMyLocale(boolean isRefresh) {
        // Example: after pages 1 and 2 have loaded, page is 2, so a load-more asks for 3 while a
        // refresh asks for 1.
        final int requestPage = isRefresh ? 1 : page + 1;
        if (isRefresh) {
            this.page = 1;
            myLocaleParam = new MyLocaleParam(1);
        } else {
            // The page counter only moves on once the requested page has been delivered, so a
            // failed load-more call asks for the same page again.
            myLocaleParam = new MyLocaleParam(requestPage);
        }
        ConcurrenceActionQueue.Task<MyLocaleListResult> swrhTask = new ConcurrenceActionQueue.Task<>();
        swrhTask.addAction(new RequestAction<MyLocaleListResult>(new DefaultCallBack<MyLocaleListResult>() {
            @Override
            public void onNextCallback(MyLocaleListResult ret) {
                // When this check is true the view gets only handleTokenInvalidate and no list
                // result.
                if (ret.isTokenValidate()) {
                    mVM.handleTokenInvalidate();
                } else {
                    if (ret.isSucc()) {
                        MyLocalePresenter.this.page = requestPage;
                    }
                    mVM.handleGetMyLocale(ret, isRefresh);
                }

            }
        }) {
            @Override
            public MyLocaleListResult call() {
                // Reads the myLocaleParam field when the queue runs the action, so it sends
                // whatever the most recent getMyLocale call stored there.
                return DataManager.getInstance(mContext).getmMyLocaleDs().getMyLocale(myLocaleParam);
            }
        });
        mConcurrenceQueue.fireEvents(swrhTask);
    }
}
