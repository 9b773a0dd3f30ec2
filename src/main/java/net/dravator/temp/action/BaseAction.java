/*
 * Runs a subclass's doInbackground on a shared thread pool and reports back on the main thread:
 * onPreExecute before the work starts, and onPostExecute after each update. The result travels
 * through the data field, which the listener reads with getData.
 */
package net.dravator.temp.action;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 异步任务基类: execute 在主线程回调 onPreExecute, 在后台线程运行 doInbackground,
 * doInbackground 中每次 update 都把结果交给主线程的 onPostExecute.
 */
public abstract class BaseAction
{
	/**
	 * A cached pool shared by all actions: idle threads are reused, otherwise new ones start, so
	 * tasks of different actions run side by side.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	protected Context context;
	private Object data;
	private TaskListener taskListener;

	public BaseAction(Context context)
	{
		this.context = context;
	}

	protected abstract void doInbackground();

	protected void update(Object data)
	{
		// Stored before posting, so getData inside onPostExecute returns the latest value given to
		// update.
		this.data = data;
		HANDLER.post(new Runnable()
		{
			@Override
			public void run()
			{
				if (taskListener != null)
				{
					taskListener.onPostExecute();
				}
			}
		});
	}

	public Object getData()
	{
		return data;
	}

	public void execute(boolean isRefresh)
	{
		Runnable start = new Runnable()
		{
			@Override
			public void run()
			{
				if (taskListener != null)
				{
					taskListener.onPreExecute();
				}
				EXECUTOR.execute(new Runnable()
				{
					@Override
					public void run()
					{
						doInbackground();
					}
				});
			}
		};
		// Off the main thread the start is posted instead, so onPreExecute still runs on the main
		// thread.
		if (Looper.myLooper() == Looper.getMainLooper())
		{
			start.run();
		}
		else
		{
			HANDLER.post(start);
		}
	}

	public void setTaskListener(TaskListener taskListener)
	{
		this.taskListener = taskListener;
	}

	public static interface TaskListener
	{
		void onPreExecute();

		void onPostExecute();
	}
}
