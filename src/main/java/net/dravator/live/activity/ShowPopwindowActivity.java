/*
 * Displays the activity_show_popwindow layout and does no setup of its own on creation.
 */
package net.dravator.live.activity;

import net.dravator.aizhoukou.activity.R;

public class ShowPopwindowActivity extends BaseActivity {
	@Override
	public int getLayoutResID() {
		return R.layout.activity_show_popwindow;
	}

	@Override
	public void onActivityCreatedCallBack() {

	}
}
