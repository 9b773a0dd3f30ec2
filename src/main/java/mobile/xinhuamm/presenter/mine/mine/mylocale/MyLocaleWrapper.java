/*
 * Pairs the locale list view and presenter contracts; the view receives each result along with
 * whether it answered a refresh or a load-more.
 */
package mobile.xinhuamm.presenter.mine.mine.mylocale;

import mobile.xinhuamm.model.mylocale.MyLocaleListResult;
import mobile.xinhuamm.presenter.IBasePresenter;
import mobile.xinhuamm.presenter.IBaseView;

public interface MyLocaleWrapper {
    interface ViewModel extends IBaseView<Presenter> {
        void handleGetMyLocale(MyLocaleListResult ret, boolean isRefresh);
    }

    interface Presenter extends IBasePresenter {
        void getMyLocale(boolean isRefresh);
    }
}
