/*
 * Pairs the blocking work with its callback. The callback may be null, and ConcurrenceActionQueue
 * then drops the outcome.
 */
package mobile.xinhuamm.presenter.action.concqueue;

import mobile.xinhuamm.presenter.BasePresenter;

/**
 * One request: call() runs on a worker thread of the queue, and its result goes to the callback on
 * the main thread.
 */
public abstract class RequestAction<T> {

	private BasePresenter.DefaultCallBack<T> mCallBack;

	public RequestAction(BasePresenter.DefaultCallBack<T> callBack) {
		this.mCallBack = callBack;
	}

	public abstract T call();

	public BasePresenter.DefaultCallBack<T> getCallBack() {
		return mCallBack;
	}
}
