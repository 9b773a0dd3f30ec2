/*
 * Hosts an XCFragment and hands it the incoming extras bundle unchanged as its arguments, under a
 * title bar with a back button, a white title and the home title colour. Activity results are
 * forwarded to that fragment, and leaving the foreground pauses its video through appVideoPause.
 */
package net.dravator.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import net.dravator.dangzeng.R;
import net.dravator.main.fragment.XCFragment;
import net.dravator.temp.activity.BaseActivity;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class XCActivity extends BaseActivity {
	private String title;
	private String url;
	private Bundle bundle;
	private Fragment fragment;
	private boolean isHide;
	private int hasComParam = 1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.theme_shoot_detail_layout);
		// The layout is set before super.onCreate and initView, so its views exist when they run.
		super.onCreate(savedInstanceState);
		super.initView();
		bundle = getIntent().getExtras();
		if(bundle!=null){
			url = bundle.getString("linkUrl");
			title = bundle.getString("title");
			isHide = bundle.getBoolean("isHide");
			hasComParam = bundle.getInt("hasComParam" ,1);
		}
		showLeftButton(title, net.dravator.aizhoukou.activity.R.xml.white_back_click);
		fragment = new XCFragment();
		// The whole extras bundle, null when none was passed, becomes the fragment's arguments, so
		// linkUrl and the other keys reach it as sent.
		fragment.setArguments(bundle);
		setTitleTextColor(getResources().getColor(mobile.xinhuamm.ui.R.color.white));
		setTitleBackgroundColor(getResources().getColor(net.dravator.aizhoukou.activity.R.color.home_title_bg));
		getSupportFragmentManager().beginTransaction().replace(R.id.left_menu_frame, fragment).commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each result is passed on to the fragment after the base class has handled it.
		fragment.onActivityResult(requestCode, resultCode, data);
	}
	
	
	
	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart(XCActivity.this, getClass().getName());
		AnalyticsAgent.onResume(XCActivity.this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(XCActivity.this, getClass().getName());
		AnalyticsAgent.onPause(XCActivity.this);
		// The fragment is created in onCreate, so it exists by the first onPause, and its video is
		// paused each time the activity leaves the foreground.
		if (fragment != null && fragment instanceof XCFragment) {
			
			((XCFragment) fragment).appVideoPause();
		}
	}

}
