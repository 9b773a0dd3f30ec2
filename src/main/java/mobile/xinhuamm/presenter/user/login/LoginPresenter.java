/*
 * Sends log-in and log-out through the queue and routes the replies to the view. Log-in hands over
 * the raw reply, while log-out sorts it into a refused token, a success or an error message.
 */
package mobile.xinhuamm.presenter.user.login;

import android.content.Context;

import mobile.xinhuamm.datamanager.DataManager;
import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.presenter.BasePresenter;
import mobile.xinhuamm.presenter.action.concqueue.ConcurrenceActionQueue;
import mobile.xinhuamm.presenter.action.concqueue.RequestAction;

/**
 * Logs the reporter in (the data source keeps the token) and out.
 */
public class LoginPresenter extends BasePresenter implements LoginWrapper.Presenter {

	private Context mContext;
	private LoginWrapper.ViewModel mVM;

	public LoginPresenter(Context context, LoginWrapper.ViewModel vm) {
		this.mContext = context;
		this.mVM = vm;
	}

	@Override
	public void start() {

	}

	@Override
	public void login(final String phone, final String password, final int type) {
		ConcurrenceActionQueue.Task<BaseResponse> task = new ConcurrenceActionQueue.Task<>();
		task.addAction(new RequestAction<BaseResponse>(new DefaultCallBack<BaseResponse>() {
			@Override
			public void onNextCallback(BaseResponse ret) {
				mVM.handleLoginResult(ret);
			}

			@Override
			public void onErrorCallback(Throwable error) {
				super.onErrorCallback(error);
				// null tells the view that no reply came.
				mVM.handleLoginResult(null);
			}
		}) {
			@Override
			public BaseResponse call() {
				return DataManager.getInstance(mContext).getUserDataSource().login(phone, password, type);
			}
		});
		mConcurrenceQueue.fireEvents(task);
	}

	@Override
	public void logOut() {
		ConcurrenceActionQueue.Task<BaseResponse> task = new ConcurrenceActionQueue.Task<>();
		// This callback has no onErrorCallback override, so a thrown exception or a null reply is
		// only logged and the view is told nothing.
		task.addAction(new RequestAction<BaseResponse>(new DefaultCallBack<BaseResponse>() {
			@Override
			public void onNextCallback(BaseResponse ret) {
				// The token check comes first. A reply flagged tokenInvalid goes to
				// handleTokenInvalidate even when its status is "0".
				if (ret.isTokenValidate()) {
					mVM.handleTokenInvalidate();
				} else if (ret.isSucc()) {
					mVM.handleLogoutResult(ret);
				} else {
					mVM.showErrorTips(ret.getErrMsg());
				}
			}
		}) {
			@Override
			public BaseResponse call() {
				return DataManager.getInstance(mContext).getUserDataSource().logOut();
			}
		});
		mConcurrenceQueue.fireEvents(task);
	}
}
