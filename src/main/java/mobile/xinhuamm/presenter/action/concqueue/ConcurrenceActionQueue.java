/*
 * Runs each fired task as one job on a shared cached thread pool. The task's actions are called
 * one after another on that thread, and each outcome is posted to the main looper.
 */
package mobile.xinhuamm.presenter.action.concqueue;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mobile.xinhuamm.presenter.BasePresenter;

/**
 * Runs tasks side by side on worker threads. The actions of one task run in turn; each result is
 * handed to its action's callback on the main thread.
 */
public class ConcurrenceActionQueue {

	/**
	 * Static, so every presenter's queue shares one pool, and tasks from different presenters can
	 * run at the same time.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	/**
	 * The actions to run together.
	 */
	public static class Task<T> {
		private List<RequestAction<T>> actions = new ArrayList<RequestAction<T>>();

		public Task<T> addAction(RequestAction<T> action) {
			actions.add(action);
			return this;
		}

		List<RequestAction<T>> getActions() {
			return actions;
		}
	}

	public <T> void fireEvents(final Task<T> task) {
		// The list is copied first, so actions added to the task after this call are not run in
		// this batch.
		final List<RequestAction<T>> actions = new ArrayList<RequestAction<T>>(task.getActions());
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				for (RequestAction<T> action : actions) {
					runAction(action);
				}
			}
		});
	}

	private <T> void runAction(RequestAction<T> action) {
		final BasePresenter.DefaultCallBack<T> callBack = action.getCallBack();
		T result = null;
		Throwable error = null;
		// Catching here keeps one failing action from stopping the rest. In a task [a, b] where a
		// throws, a's onErrorCallback fires and b still runs.
		try {
			result = action.call();
		} catch (Throwable e) {
			error = e;
		}
		final T ret = result;
		// A null result is turned into an error, so onNextCallback never receives null.
		final Throwable failure = error != null ? error
				: (result == null ? new IllegalStateException("no result") : null);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Without a callback the outcome is dropped.
				if (callBack == null) {
					return;
				}
				if (failure == null) {
					callBack.onNextCallback(ret);
				} else {
					callBack.onErrorCallback(failure);
				}
			}
		});
	}
}
