/*
 * Hosts a tabbed pager of child fragments. onCreateView inflates the layout, finds the pager,
 * progress bar and tab strip, and then calls init, which builds the adapter on the child fragment
 * manager. Callers pass the page fragments and their titles to addData, which loads them into the
 * adapter, binds the pager to the tab strip and forwards every page event to the strip. addData
 * and currentPage depend on onCreateView having run, since they use the views and adapter created
 * there.
 */
package net.dravator.main.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.ArrayList;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.view.tab.PagerSlidingTabView;
import net.dravator.temp.adapter.PagerFragmentAdapter;
import net.dravator.temp.fragment.BaseFragment;
import net.dravator.temp.view.UITabViewPager;

public class  BasePageFragment extends BaseFragment{
	protected PagerSlidingTabView tabTVNavigation;
	protected UITabViewPager viewPager;
	protected ProgressBar proloading = null;
	protected PagerFragmentAdapter pagerFragmentAdapter;
	private FragmentHomeActivity homeActivity;
	private int count = 0;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.news_page_layout, null);
		viewPager = (UITabViewPager)view.findViewById(R.id.viewPager);
		proloading = (ProgressBar)view.findViewById(R.id.proloading);
		tabTVNavigation = (PagerSlidingTabView)view.findViewById(net.dravator.dangzeng.R.id.tabTVNavigation);
		// init runs only after the views are looked up, because it configures viewPager; a
		// subclass overriding init can use the views.
		init();
		return view;
	}

	protected void init() {
		// The child fragment manager ties the page fragments to this fragment's lifecycle rather
		// than to the activity's.
		pagerFragmentAdapter = new PagerFragmentAdapter(getChildFragmentManager());
		// Keeps one page on each side of the current page alive: on page 3, pages 2 and 4 stay
		// created.
		viewPager.setOffscreenPageLimit(1);
		homeActivity = (FragmentHomeActivity)getActivity();
	}
	/**
	 * 添加子栏目
	 * @param alArrayList
	 * @param alNavigation 
	 */
	public void addData(ArrayList<Fragment> alArrayList, final ArrayList<Object> alNavigation) {
		// A null or empty page list leaves the pager as it was and only re-reads the host
		// activity.
		if(alArrayList != null && alArrayList.size()>0){
			// count is read later by the page listener to recognise the last page: 4 pages give a
			// last index of 3.
			count = alArrayList.size();
			viewPager.removeAllViews();
			// Titles and fragments both go into the adapter before it is attached to the pager.
			pagerFragmentAdapter.setTitel(alNavigation);
			pagerFragmentAdapter.setFragments(alArrayList);
			viewPager.setAdapter(pagerFragmentAdapter);
			tabTVNavigation.setViewPager(viewPager);
			if(alArrayList.size()<2){
				homeActivity = (FragmentHomeActivity)getActivity();
			
		}

			// Replaces any earlier listener, and each callback is passed on so the tab strip
			// follows swipes and taps.
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					 tabTVNavigation.onPageSelected(position);
					 if(position==0){
					
					}else if(count-1==position){
					
					}
				}
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
					tabTVNavigation.onPageScrolled(position, positionOffset,positionOffsetPixels);
				}

				@Override
				public void onPageScrollStateChanged(int state) {
					tabTVNavigation.onPageScrollStateChanged(state);
				}
			});
		}else{
			homeActivity = (FragmentHomeActivity)getActivity();
			
		
		}
	}

	/**
	 * Returns the index of the visible page; viewPager is null until onCreateView has run.
	 */
	public int currentPage() {
		return viewPager.getCurrentItem();
	}

	
}
