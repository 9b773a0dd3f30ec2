/*
 * Contract between the start-up screen and InitAppPresenter. The view calls initApp and, when it
 * chooses, login, and the answers come back through initSplash and loginResult on the main thread.
 */
package mobile.xinhuamm.presenter.init;

import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.user.LoginResult;
import mobile.xinhuamm.presenter.IBasePresenter;
import mobile.xinhuamm.presenter.IBaseView;

public interface InitAppWrapper {
	interface ViewModel extends IBaseView<Presenter> {
		/**
		 * ret is the API server after a good start-up call, null when it failed.
		 */
		void initSplash(String ret);

		/**
		 * ret is null when the server gave no reply.
		 */
		void loginResult(BaseResponse<LoginResult> ret);
	}

	interface Presenter extends IBasePresenter {
		void initApp();

		void login(String phone, String pwd, int type);
	}
}
