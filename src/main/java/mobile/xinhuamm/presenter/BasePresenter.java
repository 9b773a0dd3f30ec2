/*
 * Gives every presenter its own ConcurrenceActionQueue and the callback type that its requests
 * report to.
 */
package mobile.xinhuamm.presenter;

import android.util.Log;

import mobile.xinhuamm.presenter.action.concqueue.ConcurrenceActionQueue;

/**
 * Base of the presenters: requests go through mConcurrenceQueue and come back to a DefaultCallBack
 * on the main thread.
 */
public class BasePresenter {

	protected ConcurrenceActionQueue mConcurrenceQueue = new ConcurrenceActionQueue();

	/**
	 * Receives the result of a RequestAction on the main thread. onNextCallback gets only non-null
	 * results; a null result or a failure of the action goes to onErrorCallback.
	 */
	public abstract static class DefaultCallBack<T> {

		public abstract void onNextCallback(T ret);

		/**
		 * By default a failure is only logged. The presenters here override this method, call it
		 * first, then tell the view.
		 */
		public void onErrorCallback(Throwable error) {
			Log.w("DefaultCallBack", "request failed", error);
		}
	}
}
