/*
 * Contract for the live search screen. The presenter takes a refresh flag and the search text, and
 * the view model receives the LiveListResult together with that flag.
 */
package mobile.xinhuamm.presenter.live;

import mobile.xinhuamm.model.locale.LiveListResult;
import mobile.xinhuamm.presenter.IBasePresenter;
import mobile.xinhuamm.presenter.IBaseView;

public interface SearchLiveWrapper {
    interface ViewModel extends IBaseView<Presenter> {
        void handleSearchLive(LiveListResult result, boolean isRefresh);
    }

    interface Presenter extends IBasePresenter {
        void searchLive(boolean isRefresh, String value);
    }
}
