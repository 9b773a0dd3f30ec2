/*
 * Shows the news pages for one id as swipeable fragments, with a current/total counter. onCreate
 * reads id and title from the intent extras, builds one cached request for news/getnewslistbyzaker
 * and runs it. The listener treats a String result as a JSON status message and any other non-null
 * result as a NewsItemList. BindData appends that list's pages to list. The
 * FragmentStatePagerAdapter reads list to create a NewsItemFragment per page, and the page-change
 * listener keeps the counter in step.
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.entitiy.NewsItemList;
import net.dravator.main.entitiy.NewsItemPage;
import net.dravator.main.fragment.NewsItemFragment;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UITabViewPager;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsGroupActivity extends BaseActivity {

	private ArrayList<Object> list = new ArrayList<Object>();

	private UITabViewPager viewPager;
	private FragmentStatePagerAdapter fragmentAdapter;
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();

	private RequestpPara para;
	private RequestAction requestAction;

	private String mid;
	private TextView newsPage;
	private ProgressBar loadBar;
	private UIAlertView alertView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.news_group_activity);
		// Title-bar fields are bound directly here, and the back button closes the screen through
		// BaseActivity.finishactivity.
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		rlTitleLayout = (RelativeLayout) findViewById(R.id.rlTitleLayout);
		btnBack = (ImageButton) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				BaseActivity.finishactivity(NewsGroupActivity.this);
			}
		});
		viewPager = (UITabViewPager) findViewById(R.id.viewPager);
		newsPage = (TextView) findViewById(R.id.tvCurrNum);
		loadBar = (ProgressBar) findViewById(R.id.loadBar);
		alertView = (UIAlertView) findViewById(R.id.alertView);
		// Without extras, both mid and the title fall back to an empty string.
		mid = (getIntent().getExtras() != null) ? getIntent().getExtras()
				.getString("id") : "";
		String title = (getIntent().getExtras() != null) ? getIntent()
				.getExtras().getString("title") : "";

		tvTitle.setText(title);
		requestAction = new RequestAction(this);

		// This must run after requestAction exists and after mid is read, because it puts mid into
		// the parameters and attaches them to requestAction.
		initRequset();

		requestAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute() {
				Object object = requestAction.getData();
				loadBar.setVisibility(View.GONE);
				if (object != null) {
					// A String result is parsed as JSON. Status 2004 shows a no-data alert;
					// otherwise a non-empty msg is shown. A missing key or bad JSON is only
					// logged, so no alert appears.
					if (object instanceof String) {
						try {
							JSONObject json = new JSONObject(object.toString());
							if (json.getInt("status") == 2004) {
								alertView.show(R.drawable.network_error, "没有数据");
							} else if (!TextUtils.isEmpty(json.getString("msg")))
								alertView.show(R.drawable.network_error,
										json.getString("msg"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {

						BindData(object);
					}
				} else {
					// A null result means no usable response and shows the server-error alert.
					alertView.show(R.drawable.network_error, "服务器异常");
				}
			}
		});
		fragmentAdapter = new FragmentStatePagerAdapter(
				getSupportFragmentManager()) {

			@Override
			public int getCount() {
				return list == null ? 0 : list.size();
			}

			@Override
			public Fragment getItem(int position) {
				Fragment fragment;
				// Each call builds a new NewsItemFragment that carries its NewsItemPage as a
				// serializable argument, and records it in fragments.
				if (list != null) {
					NewsItemPage itemPage = (NewsItemPage) list.get(position);
					fragment = new NewsItemFragment();
					Bundle bundle = new Bundle();
					bundle.putSerializable("itemPage", itemPage);

					fragment.setArguments(bundle);
					fragments.add(fragment);
				} else {
					fragment = new Fragment();
				}
				return fragment;
			}
		};

		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The counter is one-based; for example, selecting position 1 of 5 pages shows
				// 2/5.
				newsPage.setText((position + 1) + "/" + list.size() + "");
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		requestAction.execute(true);
	}

	private void BindData(Object object) {
		NewsItemList model = (NewsItemList) object;
		// The adapter is attached only when at least one page arrives, so an empty response leaves
		// the pager and counter hidden.
		if (model.getData() != null && model.getData().size() > 0) {
			list.addAll(model.getData());
			// Only one page on each side of the current one is kept alive.
			viewPager.setOffscreenPageLimit(1);
			viewPager.setAdapter(fragmentAdapter);
			if (list.size() >= 1) {
				newsPage.setVisibility(View.VISIBLE);
				newsPage.setText("1/" + list.size());
			}
		}
	}

	private void initRequset() {
		para = new RequestpPara();
		para.getPara().put("action", "news/getnewslistbyzaker");
		para.getPara().put("mid", mid);
		para.setTargetClass(NewsItemList.class);
		para.isCache = true;
		// The cache key joins the action with mid, so each id is cached separately; for example,
		// mid 12 gives news/getnewslistbyzaker12.
		para.setCacheKey("news/getnewslistbyzaker" + mid);
		requestAction.setRequestpPara(para);

	}

}
