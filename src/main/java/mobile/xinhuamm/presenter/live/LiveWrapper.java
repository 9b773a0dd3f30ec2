/*
 * Declares the contract between the live list screen and LivePresenter. The presenter exposes
 * create, paged list and update requests. The view model gets one handler per request, and list
 * results come with the isRefresh flag echoed back. Token expiry reaches the view through
 * handleTokenInvalidate, which is inherited through IBaseView.
 */
package mobile.xinhuamm.presenter.live;

import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.live.AddLocalBean;
import mobile.xinhuamm.model.live.UpdateLocaleParam;
import mobile.xinhuamm.model.locale.LiveListResult;
import mobile.xinhuamm.presenter.IBasePresenter;
import mobile.xinhuamm.presenter.IBaseView;

public interface LiveWrapper {
    interface ViewModel extends IBaseView<Presenter> {
        void handleCreateLiveResult(BaseResponse result);

        void handleGetLiveList(LiveListResult result, boolean isRefresh);

        void handleUpdateLiveResult(BaseResponse result);
    }

    interface Presenter extends IBasePresenter {
        void createLive(AddLocalBean addLocalBean);

        void getLiveList(boolean isRefresh);

        void updateLive(UpdateLocaleParam updateLocaleParam);
    }
}
