/*
 * Gives every screen the same start. onCreate sets the layout, injects the annotated fields from
 * it, and only then calls the subclass hook, so the fields are ready when that hook runs. Static
 * helpers start other screens with a bundle of extras. toLoginActivity resets the task when a
 * token is rejected.
 */
package net.dravator.live.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import mobile.xinhuamm.datamanager.DataManager;
import mobile.xinhuamm.uibase.ioc.ViewInjectUtils;
import mobile.xinhuamm.uibase.view.TitleBarView;

/**
 * Base of the reporter screens: sets the layout from getLayoutResID(), fills the @ViewInject
 * fields and binds their click methods, then calls onActivityCreatedCallBack().
 */
public abstract class BaseActivity extends Activity {

	private TitleBarView mTitleBarView;

	public abstract int getLayoutResID();

	public abstract void onActivityCreatedCallBack();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getLayoutResID());
		// Injection needs the content view set just above. The fields of BaseActivity itself are
		// not scanned.
		ViewInjectUtils.inject(this, BaseActivity.class, new ViewInjectUtils.ViewFinder() {
			@Override
			public View findViewById(int id) {
				return BaseActivity.this.findViewById(id);
			}
		});
		onActivityCreatedCallBack();
	}

	/**
	 * The title bar included in the screen's layout.
	 */
	public TitleBarView getTitleActionBar() {
		// Created on first use, then reused for the life of the screen.
		if (mTitleBarView == null) {
			mTitleBarView = new TitleBarView(getWindow());
		}
		return mTitleBarView;
	}

	/**
	 * Starts cls with the bundle's entries as extras.
	 */
	public static void launcherActivity(Context context, Class<?> cls, Bundle extraData) {
		Intent intent = new Intent(context, cls);
		if (extraData != null) {
			intent.putExtras(extraData);
		}
		if (!(context instanceof Activity)) {
			// Starting an activity from a context that is not an activity, such as the
			// application, needs the new-task flag.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	public static void launcherActivityForResult(Activity activity, Class<?> cls, Bundle extraData, int requestCode) {
		Intent intent = new Intent(activity, cls);
		if (extraData != null) {
			intent.putExtras(extraData);
		}
		activity.startActivityForResult(intent, requestCode);
	}

	public static void finishactivity(Activity activity) {
		activity.finish();
	}

	/**
	 * The log-in token is no longer good: drops it and starts over at the log-in screen.
	 */
	public void toLoginActivity() {
		DataManager.getInstance(this).setToken(null);
		Intent intent = new Intent(this, LoginActivity.class);
		// Clearing the task removes every screen beneath, so the log-in screen is left alone in
		// its task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}
}
