/*
 * Shows a paged news list with an optional top-story banner, created through getInstance with
 * "hasAdvert", "mid", "action" and "showModuleType" arguments. onActivityCreated builds the banner
 * header and gives two NewsModelAction requests listeners that fill the adapters. onLoadData sends
 * the banner request only while refreshing and the list request every time. Banner position is
 * shown by a row of dot images that is rebuilt on each banner response and updated by setShowNum
 * through refreshViewFlipperPointAdapter. Loading is started from onResume, not from
 * onActivityCreated. onPause releases banner views and image memory.
 */
package net.dravator.main.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.adapter.HomeAdapter;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.NewsModelAction;
import net.dravator.temp.adapter.BigImageAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.fragment.BaseFragment;
import net.dravator.temp.help.UtilsMethod;
import net.dravator.temp.help.ViewConstansPointUtil;
import net.dravator.temp.view.ChildViewPager;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class NewsFragment extends BaseFragment {

	private boolean hasAdvert;
	private ChildViewPager viewPager;
	private BigImageAdapter<NewsModel> imageAdapter;
	private NewsModelAction newsModelAction, advertNewsAction;
	private HomeAdapter newsModleAdapter;
	private TextView tvTitle;
	private LinearLayout gridViewFlipperPoint;
	
	private String mid,action,showModuleType;
	private LayoutInflater inflater; private int topcurrentindex = 0; //当前导航的索引
	/**
	 * Packs the arguments under the keys onActivityCreated reads back.
	 */
	public static NewsFragment getInstance(boolean hasAdvert, String mId,String action,String showModuleType) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("hasAdvert", hasAdvert);
		bundle.putString("mid", mId);
		bundle.putString("action", action);
		bundle.putString("showModuleType", showModuleType);
		NewsFragment newsFragment = new NewsFragment();
		newsFragment.setArguments( bundle );
		return newsFragment;
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.advert_news_page_layout, null);
		this.inflater = inflater;
		super.initXListView(view);
		super.initNotDataView(view);
		return view;
	}
	
	
	
	/**
	 * Resets every dot to the normal image, then marks the one at position as selected; position 2
	 * of 4 highlights the third dot. Nothing changes when there is no more than one dot.
	 */
	public void refreshViewFlipperPointAdapter( int position ){
		if (imageViews != null && imageViews.length > 1) {  
			for (int i = 0; i < imageViews.length; i++) {  
				imageViews[i].setImageResource(R.drawable.adv_calendar_normal);
				if( position == i ) imageViews[ i ].setImageResource(R.drawable.adv_calendar_selected);
			} 
		} 
	}

	/**
	 * Holds one dot per banner item. It is replaced by each banner response and read by
	 * refreshViewFlipperPointAdapter.
	 */
	private ImageView[] imageViews=null; 
	
	public void onDestroyView() {
		super.onDestroyView();
	}
	
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Expects arguments to be set, as getInstance does. A missing hasAdvert reads as false.
		Bundle bundle = getArguments();
		mid = bundle.getString("mid");
		hasAdvert = bundle.getBoolean("hasAdvert", false);
		action = bundle.getString("action");
		showModuleType = bundle.getString("showModuleType");
		
		if( hasAdvert ){
			// The header layout comes from a different R class than the view ids looked up in it.
			View view =inflater.inflate(net.dravator.dangzeng.R.layout.advert_page_point_layout, null);
			tvTitle = (TextView) view.findViewById(R.id.txtAdvertTitle);
			tvTitle.setVisibility(View.INVISIBLE);
			gridViewFlipperPoint = (LinearLayout) view.findViewById(R.id.advPoint);
			viewPager=(ChildViewPager) view.findViewById(R.id.viewPager);
			viewPager.setOffscreenPageLimit(1);
			imageAdapter = new BigImageAdapter<NewsModel>(getActivity());
			viewPager.setAdapter(imageAdapter);
			listView.addXHeadView(view, false);
			
			adaptAdvLayout();
			
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				public void onPageSelected(int arg0) {
					setShowNum(arg0);
					topcurrentindex = arg0;
				}

				public void onPageScrollStateChanged(int arg0) {
				}
			});
			
			viewPager.setOnSingleTouchListener(new ChildViewPager.OnSingleTouchListener() {
				
				public void onSingleTouch() {
					// topcurrentindex stays 0 until a page change, so an early tap opens the first
					// banner item.
					NewsModel newsModel = imageAdapter.getItem(topcurrentindex);
					if( newsModel != null ){
						Reflection.callSkipToDetail("net.dravator.main.common.TemplateLogic","skipToDetail",getActivity(),newsModel);
					}
				}
			});
			
			
			advertNewsAction = new NewsModelAction(getActivity());
			advertNewsAction.setTaskListener(new BaseAction.TaskListener() {
				
				public void onPreExecute() {
				}
				
				public void onPostExecute() {
					Object object = advertNewsAction.getData();
					if ( object != null) {
						ArrayList<NewsModel> alNews = (ArrayList<NewsModel>) object;
						if ( alNews != null && alNews.size() > 0) {
							// Clearing before adding makes a refresh replace the banner. The title
							// and pager are then reset to the first page.
							imageAdapter.clear();
							imageAdapter.addList(alNews);
							listView.showHeadView();
							setShowNum(0);
							viewPager.setCurrentItem( 0 );
						}
						
						// Dots are rebuilt for every non-null response. removeAllViews runs first
						// so repeated refreshes do not stack old dots.
						imageViews = new ImageView[alNews.size()];  
						gridViewFlipperPoint.removeAllViews();
						// A single banner item hides the dot row, since one dot carries no
						// position.
						if( alNews.size() != 0 && alNews.size() < 2 ){
							gridViewFlipperPoint.setVisibility(View.GONE);
						}
						for (int i = 0; i < alNews.size(); i++) {  
							ImageView imageView = new ImageView(getContext());  
							LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(  
																ViewGroup.LayoutParams.WRAP_CONTENT,  
																ViewGroup.LayoutParams.WRAP_CONTENT);  
							imageView.setLayoutParams(lp);  
							// Adds 15 pixels of padding on each side to space the dots apart.
							imageView.setPadding( 15,0,15,0);
							imageViews[i] = imageView;
							// The first dot starts selected to match the pager's reset to page 0.
							if( i==0 ) imageViews[ i ].setImageResource( R.drawable.adv_calendar_selected);
							else imageViews[ i ].setImageResource( R.drawable.adv_calendar_normal);
							gridViewFlipperPoint.addView(imageViews[i]);  
						}  
					}else{
						listView.hideHeadView();
					}
				}
			});
		}
		
		
		
		newsModleAdapter = new HomeAdapter(getActivity());
		newsModleAdapter.setShowType(1);
		setAdater(newsModleAdapter);
		
		newsModelAction = new NewsModelAction(getActivity());
		newsModelAction.setTaskListener(new BaseAction.TaskListener() {

			public void onPostExecute() {
				Object object = newsModelAction.getData();
				stopRefresh();
				uiNotDataView.gone();
				if (object != null ) {
					ArrayList<NewsModel> alNews = (ArrayList<NewsModel>) object;
					// On refresh the old rows are cleared first; load-more appends the new page.
					// showLoadMore then follows hasNextPage for the received count.
					if (alNews != null && alNews.size() > 0) {
						if ( isRefresh )newsModleAdapter.clear();
						newsModleAdapter.addList(alNews);
					}
					showLoadMore( newsModelAction.hasNextPage( alNews.size() ) );
				}else{
					showLoadMore( false );
					// Without a banner, an empty refresh shows the no-data view. With a banner,
					// the list is only cleared and the header stays.
					if(!hasAdvert){
						if( isRefresh && hasNoData(newsModleAdapter) ){
							uiNotDataView.show();
						}
					}else{
						if ( isRefresh )newsModleAdapter.clear();
					}
				}
			}

			public void onPreExecute() {
			}
		});
	}

	/**
	 * Each call asks for 15 items, with isRefresh choosing between restarting and fetching the
	 * next page.
	 */
	public void requsetNewsList(){
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action",action);
		requestParams.put("pageSize","15");
		requestParams.put("mid",mid);
		requestParams.put("moduleType",showModuleType);
		newsModelAction.setRequestParams(requestParams);
		newsModelAction.execute(isRefresh);
	}

	private void adaptAdvLayout(){
		Display display = getActivity().getWindowManager().getDefaultDisplay();
		// Height is width times 0.625; a 720-pixel-wide display gives a 450-pixel-high pager.
		double height = display.getWidth() * 0.625;
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(display.getWidth(), (int) height);
		viewPager.setLayoutParams(params);
	}

	public void onLoadData() {
		super.onLoadData();
		// The banner is fetched only on refresh, with 5 items from the fixed top-news action.
		if ( hasAdvert && this.isRefresh) {
			HashMap<String, Object> requestParams = new HashMap<String, Object>();
			requestParams.put("action","News/getTopNewslist");
			requestParams.put("pageSize","5");
			requestParams.put("mid", mid);
			advertNewsAction.setRequestParams(requestParams);
			advertNewsAction.execute(true);
		} 
		requsetNewsList();
		if( !UIApplication.application.isHasNetWork() ){
			alertView.show(R.drawable.network_error,R.string.network_error);
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// The list position is one ahead of the adapter index, so one is subtracted to reach the
		// model.
		NewsModel newsModel = (NewsModel) newsModleAdapter.getItem(position - 1);
		UtilsMethod.read(newsModel.getId());
		newsModleAdapter.notifyDataSetChanged();
		// isLink 2 opens linkUrl through ACTION_VIEW; any other value goes to the detail screen.
		if( newsModel.getIsLink() == 2){
			Uri uri = Uri.parse(newsModel.getLinkUrl());
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		}else{
			Reflection.callSkipToDetail("net.dravator.main.common.TemplateLogic","skipToDetail",getActivity(),newsModel);
		}
	}

	/**
	 * Moves the dot highlight and sets the title for the page at index.
	 */
	private void setShowNum(int index) {
		int iMax = imageAdapter.getCount();
		if (iMax > 0) {
			try {
				refreshViewFlipperPointAdapter( index );
				NewsModel newsAdvert = imageAdapter.getItem(index);
				tvTitle.setText(newsAdvert.getTitle());
				tvTitle.setVisibility(View.VISIBLE);
			} catch (Exception e) {
			}
		}
	}

	public void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart(getActivity(), getClass().getName());
		// A refresh starts whenever the banner adapter is absent or empty. Without a banner,
		// imageAdapter is null, so every resume reloads.
		if( imageAdapter == null ||  imageAdapter.getCount() <= 0 ){
			startRefresh();
		}
	}

	public void onPause(){
		super.onPause();
		AnalyticsAgent.onPageEnd(getActivity(), getClass().getName());
		// Banner views are released and the image memory cache cleared each time the fragment
		// leaves the foreground.
		if( imageAdapter !=null ){
			imageAdapter.clearView();
		}
		ImageLoader.getInstance().clearMemoryCache();
		System.gc();
	}

	/**
	 * Reports whether the point falls within the banner pager, using the helper's hit test.
	 */
	public boolean constans( int x, int y ) {
		return ViewConstansPointUtil.checkViewConstansPoint(viewPager, x,y);
	}
	
	public void onDestroy() {
		super.onDestroy();
	}
}
