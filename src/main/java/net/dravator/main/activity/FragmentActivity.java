/*
 * Shows a single fragment picked from the intent extras. A ShowLinkedModel under "data" is turned
 * into a fragment by TemplateLogic; otherwise a non-empty startImgLinkUrl opens a WapFragment on
 * that link; otherwise an empty Fragment titled with the app name. A web fragment also gets a
 * share button, and lifecycle and result callbacks are forwarded to the hosted fragment by type.
 * finish opens the home screen first when a start-image link was given.
 */
package net.dravator.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import net.dravator.dangzeng.R;
import net.dravator.main.common.Appconfig;
import net.dravator.main.common.TemplateLogic;
import net.dravator.main.fragment.WapFragment;
import net.dravator.main.fragment.XCFragment;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.bean.NewsDetailModel;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.fragment.ListWithAdvFragment;
import net.dravator.temp.fragment.SayingFragment;
import net.dravator.temp.help.ShareUtil;
import net.dravator.temp.media.MediaEntity;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * Activity for any fragment to be swapped within
 */
public class FragmentActivity extends BaseActivity {
	private Fragment fragment;
	private Bundle bundle;
	private String title;
	ShowLinkedModel info = null;
	private String startImgLinkUrl;
	private String startImgLinkTitle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.theme_shoot_detail_layout);
		super.onCreate(savedInstanceState);
		super.initView();
		bundle = getIntent().getExtras();
		// Without extras, info and the link stay null and the empty-fragment branch is taken.
		if (bundle != null) {
			info = (ShowLinkedModel) bundle.getSerializable("data");
			startImgLinkUrl = bundle.getString("startImgLinkUrl");
			startImgLinkTitle = bundle.getString("title");
		}

		if (info != null) {
			showLeftButton(info.getTitle(), net.dravator.aizhoukou.activity.R.xml.white_back_click);
			fragment = createFragment(info);
			title = info.getTitle();
		} else {
			if (!TextUtils.isEmpty(startImgLinkUrl)) {
				// Arguments for the link page; hasComParam is passed as 1 and the bottom bar is
				// kept visible.
				Bundle wapBundle = new Bundle();
				wapBundle.putString("linkUrl", startImgLinkUrl);
				wapBundle.putBoolean("isHideBottom", false);
				wapBundle.putInt("hasComParam", 1);
				fragment = new WapFragment();
				fragment.setArguments(wapBundle);
				title = startImgLinkTitle;
			} else {
				fragment = new Fragment();
				title = getString(com.dova.dac.R.string.app_name);
			}
		}
		// Covers both a WapFragment produced by TemplateLogic and one built from the link.
		if (fragment instanceof WapFragment) {
			//分享按钮
			if(info != null && info.getOutLink().contains(".m3u8")){
				// An outLink containing ".m3u8" gets only a back button, so no share action is
				// offered for it.
				showLeftButton(title, net.dravator.aizhoukou.activity.R.xml.detail_back_click);
			}else{
				showAllButton(title, net.dravator.aizhoukou.activity.R.xml.detail_back_click, R.xml.share_click);
			}

			setTitleTextColor(Color.parseColor("#121212"));
			setTitleBackgroundColor(getResources().getColor(
					mobile.xinhuamm.ui.R.color.white));
			btnRight.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Share data comes from info when present, otherwise from the link; the id
					// passed to shareNews is read from this new model, which is not given one
					// here.
					NewsDetailModel newsDetailModel = new NewsDetailModel();
					if (info != null) {
						newsDetailModel.setTitle(info.getTitle());
						newsDetailModel.setImgUrl(info.getImgUrl());
						newsDetailModel.setShortUrl(info.getOutLink());

					} else {
						if (!TextUtils.isEmpty(startImgLinkUrl)) {
							newsDetailModel.setTitle(startImgLinkTitle);
							newsDetailModel.setShortUrl(startImgLinkUrl);
						}
					}
					ShareUtil.getStance(FragmentActivity.this).shareNews(
							newsDetailModel, newsDetailModel.getId() + "");
				}
			});
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The chosen fragment replaces whatever is in left_menu_frame.
		ft.replace(R.id.left_menu_frame, fragment).commit();
	}

	@Override
	public void finish() {
		// The home activity to open is selected by Appconfig.homeTemplate: the left-right template
		// opens FragmentHomeActivity, any other opens HomeActivity.
		if (!TextUtils.isEmpty(startImgLinkUrl)) {
			if (Appconfig.homeTemplate == Appconfig.AppHomeTemplate.TEMPLATELEFTRIGHT) {
				FragmentHomeActivity.launcher(this, FragmentHomeActivity.class,
						null);
			} else {
				HomeActivity.launcher(this);
			}
		}
		super.finish();
	}

	public Fragment createFragment(ShowLinkedModel info) {
		// Template selection is delegated to TemplateLogic with this activity and the mode value
		// 2.
		return TemplateLogic.skipToTemplate(this, info, 2);
	}

	@Override
	protected void onResume() {
		super.onResume();
		AnalyticsAgent.onResume(this);
		// ListWithAdvFragment receives onResume explicitly in addition to its own lifecycle.
		if (fragment != null && fragment instanceof ListWithAdvFragment) {
			((ListWithAdvFragment) fragment).onResume();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For SayingFragment, its media helper turns the picker result into a MediaEntity, which
		// the fragment takes before its choice view is hidden.
		if (fragment != null && fragment instanceof SayingFragment) {
			SayingFragment saying = (SayingFragment) fragment;
			if (saying.getSysMedia != null) {
				MediaEntity entity = saying.getSysMedia.onActivityResult(
						requestCode, resultCode, data);
				saying.pickUpMedia(entity);
				saying.getMediaChoiceView().hiden();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (fragment != null && fragment instanceof ListWithAdvFragment) {
			((ListWithAdvFragment) fragment).onPause();
		}
		// XCFragment's video is paused whenever the activity pauses.
		if(fragment!=null && fragment instanceof XCFragment){
			((XCFragment) fragment).appVideoPause();
		}
		AnalyticsAgent.onPause(this);
	}
}
