/*
 * Shows the home screen: a news list whose header holds an auto-playing slide view and a paged
 * grid of columns, each filled by its own cached request. init wires the adapter, the header views
 * and three RequestActions, then starts a refresh. onLoadData runs the slide and grid requests
 * only on a refresh, but runs the news request on every load, so loading more pages only grows the
 * list. The grid merges the server's columns with those saved under the "columns" preference and
 * ends with a "more" cell that opens ColumnsActivity. Taps on slides and on grid cells both go to
 * TemplateLogic.skipToTemplate.
 */
package net.dravator.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONArray;

import java.util.ArrayList;
import java.util.List;

import net.dravator.dangzeng.R;
import net.dravator.main.activity.ColumnsActivity;
import net.dravator.main.adapter.HomeAdapter;
import net.dravator.main.common.TemplateLogic;
import net.dravator.main.view.GroupGridPagesView;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.adv.LargeSlideControl;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.NewsModelList;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.ShowLinkedModelList;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.fragment.BaseFragment;
import net.dravator.temp.view.HomeTravelView;

import org.feezu.liuli.timeselector.Utils.TextUtil;
import org.xinhua.analytics.analytics.AnalyticsAgent;

public class HomeFragment extends BaseFragment implements GroupGridPagesView.IGridViewOnitemListener,LargeSlideControl.CallBackViewPagerOnclickListener {
	private HomeTravelView travelView;
	
	private GroupGridPagesView ggview;
	/**
	 * Each request keeps its own listener and parameters for the fragment's lifetime, so a later
	 * onLoadData only calls execute on them again.
	 */
	private RequestAction flashAction,jiugonggeAction,newsAction;//焦点图，九宫格，新闻列表
	private HomeAdapter homeAdapter;
	/**
	 * Full server column list from the last grid response; it is handed to ColumnsActivity when
	 * the "more" cell is tapped, so it stays null until that response arrives.
	 */
	private ArrayList<ShowLinkedModel> jiuGongList;
	/**
	 * Guide overlay that homeLead shows once and then hides.
	 */
	private FrameLayout homeFrameLayout;
	


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_news_layout, null);
		homeFrameLayout=(FrameLayout) view.findViewById(R.id.homeFrameLayout);
		// The inherited list and empty-state views are bound here because init later calls
		// listView.addXHeadView on them.
		super.initXListView(view);
		super.initNotDataView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		init();
	}
	
	
	public void init() {
		homeAdapter = new HomeAdapter(getActivity());
		homeAdapter.setShowType(2);
		setAdater(homeAdapter);
		
		// The slide view and the column grid sit in one header view, so they scroll with the news
		// list above its first row.
		View headView = LayoutInflater.from(getActivity()).inflate(net.dravator.aizhoukou.activity.R.layout.home_head_layout, null);
		listView.addXHeadView(headView, true);

		travelView = (HomeTravelView) headView.findViewById(net.dravator.aizhoukou.activity.R.id.travelView);
		travelView.setViewPagerOnclickListener(this);
		ggview = (GroupGridPagesView) headView.findViewById(R.id.ggview);
		ggview.setGridViewOnitemListener(this);
		
		
		flashAction = new RequestAction(getActivity());
		RequestpPara params = new RequestpPara();
		params.getPara().put("action", "General/GetShowByKey");
		params.getPara().put("key", "IndexFlash");
		params.setTargetClass(ShowLinkedModelList.class);
		// Caching is on and each request has its own cache key, so the slide, grid and news
		// responses are stored separately.
		params.isCache=true;
		params.setCacheKey("General/GetShowByKeyIndexFlash");
		flashAction.setRequestpPara(params);
		flashAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute() {
				// getData is null when nothing usable came back, and the slide view then keeps
				// whatever it showed before.
				Object object = flashAction.getData();
				if (object != null) {
					ShowLinkedModelList modelList = (ShowLinkedModelList) object;
					ArrayList<ShowLinkedModel> list = modelList.getData();
					travelView.setData(list);
					// Auto-play starts only once data is set; onResume and onPause start and stop
					// it again later.
					travelView.autoMove();
				}
			}

		});
		
		
		jiugonggeAction = new RequestAction(getActivity());
		RequestpPara jiuParams = new RequestpPara();
		jiuParams.getPara().put("action", "General/GetShowByKey");
		jiuParams.getPara().put("key", "Jiugongge");
		jiuParams.setTargetClass(ShowLinkedModelList.class);
		jiuParams.isCache=true;
		jiuParams.setCacheKey("General/GetShowByKeyJiugongge");
		jiugonggeAction.setRequestpPara(jiuParams);
		jiugonggeAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute() {
				Object object = jiugonggeAction.getData();
				if (object != null) {
					ShowLinkedModelList jiuList = (ShowLinkedModelList) object;
					jiuGongList = jiuList.getData();
					ArrayList<ShowLinkedModel> userAdd = new ArrayList<ShowLinkedModel>();
					// The "columns" preference holds the user's chosen columns as a JSON array of
					// ShowLinkedModel, and onActivityResult reads it again after ColumnsActivity
					// returns.
					String json = SharedPreferencesBase.getInstance(getActivity()).getStrParams(
							"columns");
					if (!TextUtil.isEmpty(json)) {
						List<ShowLinkedModel> hasAddModelList = JSONArray.parseArray(json,
								ShowLinkedModel.class);
						userAdd.addAll(hasAddModelList);
					}
					// With no saved choice, every server column counts as chosen, so a first
					// launch shows the whole grid.
					if(userAdd.size()==0){
						userAdd.addAll(jiuGongList);
					}
					
					ArrayList<ShowLinkedModel> hadAdd = new ArrayList<ShowLinkedModel>();
					// The result keeps server order, not saved order. For example, server ids
					// [1,2,3], saved [3] and id 2 with isDefault 1 give [2,3] plus the "more"
					// cell. Id 1 is dropped, 2 is kept as a default, and 3 matches a saved id.
					for (int i = 0; i < jiuGongList.size(); i++) {//把已添加的排入
						int id=jiuGongList.get(i).getId();
						for (int j = 0; j < userAdd.size(); j++) {
							if(id==userAdd.get(j).getId()||jiuGongList.get(i).getIsDefault()==1){
								hadAdd.add(jiuGongList.get(i));
								break;
							}
						}
					}

					// A linkedDataId of -1 marks the trailing "more" cell, and callBackList checks
					// for that value.
					ShowLinkedModel moreModel = new ShowLinkedModel();
					moreModel.setLinkedDataId(-1);
					hadAdd.add(moreModel);
					ggview.setGridView(hadAdd, false);
				}
			}

		});
		
		
		
		newsAction = new RequestAction(getActivity());
		RequestpPara newsParams = new RequestpPara();
		newsParams.getPara().put("action", "general/getindexnewslist");
		newsParams.isCache=true;
		// isPage makes this request paged, so execute(isRefresh) fetches either the first page or
		// the next one.
		newsParams.isPage=true;
		newsParams.setCacheKey("general/getindexnewslist");
		newsParams.setTargetClass(NewsModelList.class);
		newsAction.setRequestpPara(newsParams);
		newsAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
				
			}

			@Override
			public void onPostExecute() {
				// The refresh indicator is stopped before the null check, so it ends even when no
				// data arrives.
				stopRefresh();
				Object object = newsAction.getData();
				if (object != null) {
					NewsModelList newsModelList = (NewsModelList) object;
					ArrayList<NewsModel> newsList = newsModelList.getData();
					// A refresh replaces the list, while a load-more call appends the next page to
					// it.
					if(isRefresh){
						homeAdapter.clear();
					}
					homeAdapter.addList(newsList);
					// The footer's "load more" is shown only while hasNextPage judges, from this
					// page's size, that more pages remain.
					showLoadMore(newsAction.hasNextPage(newsList.size()));
				}
			}

		});
		
		startRefresh();
	}

	/**
	 * The guide shows once: the first call makes it visible, stores the flag and hides it on the
	 * first touch, and any later call hides it at once.
	 */
	public void homeLead() {
		boolean homeLead = SharedPreferencesDao.getHomeLead(getActivity());
		if (homeLead) {
			homeFrameLayout.setVisibility(View.GONE);
		} else {
			homeFrameLayout.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					homeFrameLayout.setVisibility(View.GONE);
					return true;
				}
			});
			
			homeFrameLayout.setVisibility(View.VISIBLE);
			SharedPreferencesDao.saveHomeLead(getActivity(),true);
			
		}
	}

	@Override
	public void onLoadData() {
		super.onLoadData();
		if(UIApplication.application.isHasNetWork()){
			uiNotDataView.gone();
			// The slide and grid requests run only on a refresh, so paging down never reloads the
			// header.
			if(isRefresh){
				flashAction.execute(isRefresh);
				jiugonggeAction.execute(isRefresh);
			}
			newsAction.execute(isRefresh);
		}else{
			// Without a network nothing is requested; the refresh stops and an error alert is
			// shown instead.
			stopRefresh();
			alertView.show(net.dravator.aizhoukou.activity.R.drawable.network_error, net.dravator.aizhoukou.activity.R.string.network_error);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		AnalyticsAgent.onPageStart(getActivity(), getClass().getName());
		// Slide auto-play follows the fragment's visibility, restarting here and stopping in
		// onPause.
		travelView.executeStartPlay();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(getActivity(), getClass().getName());
		travelView.executeStopPlay();
	}

	@Override
	public void callBackList(ShowLinkedModel serviceEntity) {
		// The "more" cell opens the column editor with the full server list, started through the
		// activity with request code 10.
		if(serviceEntity.getLinkedDataId()==-1){
			Bundle extras = new Bundle();
			extras.putSerializable("columnList", jiuGongList);
			Intent intent = new Intent();
			intent.setClass(getActivity(), ColumnsActivity.class);
			intent.putExtras(extras);
			getActivity().startActivityForResult(intent, 10);
		}else{
			TemplateLogic.skipToTemplate(getActivity(), serviceEntity, 1);
		}
		
	}
	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
		// The grid is rebuilt from the saved columns for any request or result code, with the
		// "more" cell appended. If nothing is saved, the current grid stays as it is.
		String json= SharedPreferencesBase.getInstance(getActivity()).getStrParams(
				"columns");
		if(!TextUtil.isEmpty(json)){
			List<ShowLinkedModel> hasAddModelList = JSONArray.parseArray(json,
					ShowLinkedModel.class);
			ShowLinkedModel moreModel = new ShowLinkedModel();
			moreModel.setLinkedDataId(-1);
			hasAddModelList.add(moreModel);
			ggview.setGridView(hasAddModelList, false);
		}
	}

	@Override
	public void callback(int position) {
		// position indexes the slide view's own item list, so each item there must be a
		// ShowLinkedModel. An empty or null list makes the tap do nothing.
		List<Object> items=travelView.getAlAdvertinfos();
		if(items!=null&&items.size()>0){
		  ShowLinkedModel showModel=(ShowLinkedModel)items.get(position);
		  TemplateLogic.skipToTemplate(getActivity(), showModel, 1);
		}
	}
}
