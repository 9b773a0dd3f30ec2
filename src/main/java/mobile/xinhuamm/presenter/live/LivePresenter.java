/*
 * Creates, lists and updates live sessions for a screen, reporting back through
 * LiveWrapper.ViewModel. Each operation wraps one call to the DataManager live data source in a
 * RequestAction inside a ConcurrenceActionQueue task and fires that task on the inherited
 * mConcurrenceQueue. Each callback checks isTokenValidate() first. When it is true, the callback
 * calls handleTokenInvalidate instead of the matching result handler. Only getLiveList keeps state
 * between calls, through the page counter.
 */
package mobile.xinhuamm.presenter.live;

import android.content.Context;

import mobile.xinhuamm.datamanager.DataManager;
import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.live.AddLocalBean;
import mobile.xinhuamm.model.live.UpdateLocaleParam;
import mobile.xinhuamm.model.locale.LiveListResult;
import mobile.xinhuamm.presenter.BasePresenter;
import mobile.xinhuamm.presenter.action.concqueue.ConcurrenceActionQueue;
import mobile.xinhuamm.presenter.action.concqueue.RequestAction;

public class LivePresenter extends BasePresenter implements LiveWrapper.Presenter {
    private Context mContext;
    private LiveWrapper.ViewModel mVM;

    /**
     * Last list page that loaded successfully. A refresh requests page 1, and a load-more requests
     * page + 1.
     */
    private int page = 1;

    public LivePresenter(Context context, LiveWrapper.ViewModel ViewModel) {
        this.mContext = context;
        this.mVM = ViewModel;
    }


    @Override
    public void start() {

    }

    @Override
    public void createLive(AddLocalBean addLocalBean) {
        ConcurrenceActionQueue.Task<BaseResponse> task = new ConcurrenceActionQueue.Task<>();
        task.addAction(new RequestAction<BaseResponse>(new DefaultCallBack<BaseResponse>() {
            @Override
            public void onNextCallback(BaseResponse ret) {
                if (ret.isTokenValidate()) {
                    mVM.handleTokenInvalidate();
                } else {
                    // A response is delivered here whether or not it reports success, so the view
                    // model has to check it.
                    mVM.handleCreateLiveResult(ret);
                }
            }
        }) {
            @Override
            public BaseResponse call() {
                return DataManager
                        .getInstance(mContext)
                        .getLiveDs()
                        .createLive(addLocalBean);
            }
        });
        mConcurrenceQueue.fireEvents(task);
    }

    @Override
    public void getLiveList(boolean isRefresh) {
        // page is only updated once the request succeeds, so a failed load-more
        // requests the same page again.
        final int requestPage;
        if (isRefresh) {
            requestPage = 1;
        } else {
            // Example: after pages 1 and 2 have succeeded, page is 2, so a load-more asks for page
            // 3.
            requestPage = page + 1;
        }

        ConcurrenceActionQueue.Task<LiveListResult> task = new ConcurrenceActionQueue.Task<>();
        task.addAction(new RequestAction<LiveListResult>(new DefaultCallBack<LiveListResult>() {
            @Override
            public void onNextCallback(LiveListResult ret) {
                if (ret.isTokenValidate()) {
                    mVM.handleTokenInvalidate();
                } else {
                    // A failed response leaves page unchanged but is still passed to
                    // handleGetLiveList, so a retry asks for the same page again.
                    if (ret.isSucc()) {
                        page = requestPage;
                    }
                    mVM.handleGetLiveList(ret, isRefresh);
                }
            }
        }) {
            @Override
            public LiveListResult call() {
                // Reads the final local requestPage chosen above, not the field, so a later update
                // to page cannot change which page this action fetches.
                return DataManager
                        .getInstance(mContext)
                        .getLiveDs()
                        .getLiveList(requestPage);
            }
        });
        mConcurrenceQueue.fireEvents(task);
    }

    @Override
    public void updateLive(UpdateLocaleParam updateLocaleParam) {
        // Uses the same routing as createLive, except that the result goes to
        // handleUpdateLiveResult.
        ConcurrenceActionQueue.Task<BaseResponse> task = new ConcurrenceActionQueue.Task<>();
        task.addAction(new RequestAction<BaseResponse>(new DefaultCallBack<BaseResponse>() {
            @Override
            public void onNextCallback(BaseResponse ret) {
                if (ret.isTokenValidate()) {
                    mVM.handleTokenInvalidate();
                } else {
                    mVM.handleUpdateLiveResult(ret);
                }
            }
        }) {
            @Override
            public BaseResponse call() {
                return DataManager
                        .getInstance(mContext)
                        .getLiveDs()
                        .updateLive(updateLocaleParam);
            }
        });
        mConcurrenceQueue.fireEvents(task);
    }
}
