/*
 * Hosts a tab strip above a swipeable pager of fragments. onCreate creates the pager adapter and
 * tab adapter; subclasses then call addData with fragments and tab titles. addData passes titles
 * to both adapters, swaps in the fragments, binds the tab strip to the pager and forwards every
 * page event to the strip so its indicator follows swipes and selection.
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.widget.ProgressBar;

import java.util.ArrayList;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.view.tab.PagerSlidingTabView;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.adapter.PagerFragmentAdapter;
import net.dravator.temp.adapter.TvItemTabAdapter;
import net.dravator.temp.view.UITabViewPager;

public class BasePageActivity extends BaseActivity {
	private PagerSlidingTabView tabTVNavigation;
	protected UITabViewPager viewPager;
	protected ProgressBar proloading = null;
	private TvItemTabAdapter tabAdapter;
	protected PagerFragmentAdapter pagerFragmentAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.base_news_page_layout);
		super.onCreate(savedInstanceState);
		viewPager = (UITabViewPager) findViewById(R.id.viewPager);
		proloading = (ProgressBar) findViewById(R.id.proloading);
		tabTVNavigation = (PagerSlidingTabView) findViewById(net.dravator.dangzeng.R.id.tabTVNavigation);
		tabAdapter = new TvItemTabAdapter(this);
		Log.e("basepage", "in base pagefragment init^");
		pagerFragmentAdapter = new PagerFragmentAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(pagerFragmentAdapter);
	}

	/**
	 * Tabs are added only for a non-empty title list, while the pager is updated whenever
	 * fragments are given, even if titles are null; a null fragment list leaves the pager
	 * untouched, and each call installs a fresh page listener.
	 */
	public void addData(ArrayList<Fragment> alArrayList,
			ArrayList<Object> alNavigation) {
		if (alNavigation != null && alNavigation.size() > 0)
			tabAdapter.addTab(alNavigation);
		if (alArrayList != null) {
			pagerFragmentAdapter.setTitel(alNavigation);
			pagerFragmentAdapter.setFragments(alArrayList);
			pagerFragmentAdapter.notifyDataSetChanged();
			tabTVNavigation.setViewPager(viewPager);
			// All three pager callbacks are relayed unchanged, so the strip tracks both the
			// settled page and the in-between scroll offset.
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int arg0) {
					tabTVNavigation.onPageSelected(arg0);
					Log.e("basepage", "in base pagefragment init position:" + arg0);
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					tabTVNavigation.onPageScrolled(arg0, arg1, arg2);
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
					tabTVNavigation.onPageScrollStateChanged(arg0);
				}
			});

		}
	}

	/**
	 * Reads the pager's index, so it works only after onCreate has looked up viewPager.
	 */
	public int currentPage() {
		return viewPager.getCurrentItem();
	}
}
