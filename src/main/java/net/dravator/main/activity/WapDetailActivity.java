/*
 * Shows a web page in a WapFragment under a title bar whose right button shares the page. The
 * extras give the url, title and flags. When isShare is false, the share button is hidden. The
 * url, isHide (passed as "isHideBottom") and hasComParam go into the fragment's arguments. When
 * the page was opened from a push, finish runs through skipToPush, which first starts
 * StartPageActivity if the application reports it has not been opened.
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import net.dravator.dangzeng.R;
import net.dravator.main.fragment.WapFragment;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.NewsDetailModel;
import net.dravator.temp.help.ShareUtil;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class WapDetailActivity extends BaseActivity {

	private String title;
	private String url;
	private Bundle bundle;
	private Fragment fragment;
	/**
	 * These defaults match the getBoolean and getInt defaults below, so a missing bundle and a
	 * missing key both leave sharing on and hasComParam at 1.
	 */
	private boolean isShare = true;
	private int hasComParam = 1;

	private boolean push = false;


	private boolean isHide;
	private int code = 0;

	public static final int CODE_JIFEN = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.theme_shoot_detail_layout);
		// The layout is set before super.onCreate and initView, so its views exist when they run.
		super.onCreate(savedInstanceState);
		super.initView();
		bundle = getIntent().getExtras();
		if (bundle != null) {
			url = bundle.getString("linkUrl");
			title = bundle.getString("title");
			isHide = bundle.getBoolean("isHide");
			isShare = bundle.getBoolean("isShare", true);
			hasComParam = bundle.getInt("hasComParam", 1);
			push = bundle.getBoolean("push");
			code = bundle.getInt("code", 0);
		}
		showAllButton(title, net.dravator.aizhoukou.activity.R.xml.white_back_click,
				net.dravator.aizhoukou.activity.R.drawable.share_white);
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// Only the title and url are set on the model handed to ShareUtil.
					NewsDetailModel newsDetailModel = new NewsDetailModel();
					newsDetailModel.setTitle(title);
					newsDetailModel.setShortUrl(url);
					ShareUtil.getStance(WapDetailActivity.this).shareNews(newsDetailModel, "" + newsDetailModel.getId());
			}
		});
		if (!isShare) {
			btnRight.setVisibility(View.GONE);
		}
		Bundle extras = new Bundle();
		extras.putString("linkUrl", url);
		extras.putBoolean("isHideBottom", isHide);
		extras.putInt("hasComParam", hasComParam);
		Fragment newContent = new WapFragment();
		newContent.setArguments(extras);
		getSupportFragmentManager().beginTransaction().replace(R.id.left_menu_frame, newContent).commit();

	}

	/**
	 * Calls super.finish rather than finish, because the overridden finish would call back into
	 * this method without end.
	 */
	private void skipToPush() {
		if (push && !UIApplication.application.isHasOpenApp()) {
			launcher(this, StartPageActivity.class, null);
		}
		super.finish();

	}

	@Override
	public void finish() {
		// Every call to finish on this activity goes through this check.
		if (push) {
			skipToPush();
		} else {
			super.finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart(this, getClass().getName());
		AnalyticsAgent.onResume(this);
		if (fragment instanceof WapFragment) {
			((WapFragment) fragment).reload();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(this, getClass().getName());
		AnalyticsAgent.onPause(this);
	}

}
