/*
 * Runs the start-up and log-in requests on the queue's worker threads and passes the outcomes to
 * the view on the main thread. initApp fetches the settings straight from the start-up data
 * source, not through getGlobalCache. So a server saved by an earlier run is refreshed at every
 * launch, and good settings are stored before the callback fires.
 */
package mobile.xinhuamm.presenter.init;

import android.content.Context;

import mobile.xinhuamm.datamanager.DataManager;
import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.ui.InitData;
import mobile.xinhuamm.model.user.LoginResult;
import mobile.xinhuamm.presenter.BasePresenter;
import mobile.xinhuamm.presenter.action.concqueue.ConcurrenceActionQueue;
import mobile.xinhuamm.presenter.action.concqueue.RequestAction;

/**
 * Start-up: loads the settings (the API server) into the global cache, then logs in with saved
 * credentials when the view asks.
 */
public class InitAppPresenter extends BasePresenter implements InitAppWrapper.Presenter {

	private Context mContext;
	private InitAppWrapper.ViewModel mVM;

	public InitAppPresenter(Context context, InitAppWrapper.ViewModel vm) {
		this.mContext = context;
		this.mVM = vm;
	}

	@Override
	public void start() {

	}

	@Override
	public void initApp() {
		ConcurrenceActionQueue.Task<BaseResponse<InitData>> task = new ConcurrenceActionQueue.Task<>();
		task.addAction(new RequestAction<BaseResponse<InitData>>(new DefaultCallBack<BaseResponse<InitData>>() {
			@Override
			public void onNextCallback(BaseResponse<InitData> ret) {
				// The queue treats only a null or thrown result as an error. A reply with a failed
				// status therefore arrives here and is mapped to null, the same way as an error.
				if (ret.isSucc() && ret.getData() != null && ret.getData().ApiDomain != null) {
					mVM.initSplash(ret.getData().ApiDomain);
				} else {
					mVM.initSplash(null);
				}
			}

			@Override
			public void onErrorCallback(Throwable error) {
				super.onErrorCallback(error);
				mVM.initSplash(null);
			}
		}) {
			@Override
			public BaseResponse<InitData> call() {
				BaseResponse<InitData> ret = DataManager.getInstance(mContext).getInitDs().initApp();
				// Storing the settings here, on the worker thread, makes the new ApiDomain visible
				// to other requests before the view is told. A failed reply leaves the old cache
				// in place.
				if (ret.isSucc() && ret.getData() != null && ret.getData().ApiDomain != null) {
					DataManager.getInstance(mContext).setGlobalCache(ret.getData());
				}
				return ret;
			}
		});
		mConcurrenceQueue.fireEvents(task);
	}

	@Override
	public void login(final String phone, final String pwd, final int type) {
		ConcurrenceActionQueue.Task<BaseResponse<LoginResult>> task = new ConcurrenceActionQueue.Task<>();
		task.addAction(new RequestAction<BaseResponse<LoginResult>>(new DefaultCallBack<BaseResponse<LoginResult>>() {
			@Override
			public void onNextCallback(BaseResponse<LoginResult> ret) {
				mVM.loginResult(ret);
			}

			@Override
			public void onErrorCallback(Throwable error) {
				super.onErrorCallback(error);
				mVM.loginResult(null);
			}
		}) {
			@Override
			public BaseResponse<LoginResult> call() {
				// Any reply, a failed status included, goes to the view unchanged. Only a thrown
				// exception or a null reply becomes null, through onErrorCallback.
				return DataManager.getInstance(mContext).getUserDataSource().login(phone, pwd, type);
			}
		});
		mConcurrenceQueue.fireEvents(task);
	}
}
