/*
 * Contract between the log-in screen and LoginPresenter. The callbacks run on the main thread, and
 * handleLogoutResult receives only replies with status "0" and no refused token.
 */
package mobile.xinhuamm.presenter.user.login;

import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.presenter.IBasePresenter;
import mobile.xinhuamm.presenter.IBaseView;

public interface LoginWrapper {
	interface ViewModel extends IBaseView<Presenter> {
		/**
		 * ret is null when the server gave no reply.
		 */
		void handleLoginResult(BaseResponse ret);

		void handleLogoutResult(BaseResponse ret);
	}

	interface Presenter extends IBasePresenter {
		void login(String phone, String password, int type);

		void logOut();
	}
}
