/*
 * Shows the side menu as a grid of columns and reports a tapped column to a listener. The column
 * list is fetched once with the "Jiugongge" key and kept in the application under "homeItems".
 * Later loads reuse that list instead of requesting it again. Each time the menu is filled,
 * resumeData picks the full list for logged-in users of level 2 and the non-VIP subset for
 * everyone else. The fragment refills the menu when it resumes after a pause, so the choice
 * follows the current login.
 */
package net.dravator.main.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.activity.HomeActivity;
import net.dravator.main.adapter.LeftMenuAdapter;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.UserModel;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class LeftMenuFragment extends Fragment implements
		View.OnClickListener {

	private GridView leftMenu;

	private LeftMenuAdapter menuAdapter;
	private View view;
	private HomeActivity homeActivity;
	/**
	 * Must be set through setItemChangeListener before any menu item is tapped, because the click
	 * handler calls it without a null check.
	 */
	private ItemChangeListener itemChangeListener;
	private ShowLinkedModelAction leftMenuAction;
	/**
	 * Stays false until the first onPause, so the first onResume does not refill a menu that
	 * onActivityCreated is still loading.
	 */
	private boolean isPause=false;
	
	/**
	 * Holds only the columns whose vip value is 0. It is rebuilt by initNoVipList from whichever
	 * full list is current.
	 */
	private List noVipList=new ArrayList();//非VIP栏目列表

	@Override
	@SuppressLint("NewApi")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		homeActivity = (HomeActivity) getActivity();
		view = inflater.inflate(R.layout.left_menu_layout, null);
		view.setBackgroundResource(R.color.bg_color_luzhou);
		leftMenu = (GridView) view.findViewById(R.id.leftMenu);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refilling on return lets a login, logout or level change made elsewhere show in the
		// menu.
		if(isPause){//重新进入时刷新
			resumeData(false);
		}
		AnalyticsAgent.onPageStart(getActivity(), getClass().getName());
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		menuAdapter = new LeftMenuAdapter(getActivity());
		leftMenu.setAdapter(menuAdapter);
		leftMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				ShowLinkedModel model = (ShowLinkedModel) parent.getAdapter().getItem(position);
				// The listener is told about the tapped column first, then the adapter highlights
				// its position.
				itemChangeListener.onItemChange(model);
				menuAdapter.setIndex(position);
			}
		});
		
		leftMenuAction = new ShowLinkedModelAction(getActivity());
		leftMenuAction.setTaskListener(new BaseAction.TaskListener() {
			
			@Override
			public void onPreExecute() {
				
			}
			
			@SuppressWarnings("unchecked")
			@Override
			public void onPostExecute() {
				Object object = leftMenuAction.getData();
				if (object != null) {
					List allItem=(ArrayList)object;
					// An empty or missing response leaves "homeItems" unset, so the next
					// onLoadData requests the columns again.
					if(allItem!=null&&allItem.size()!=0){
						UIApplication.application.setParam("homeItems", allItem);
						initNoVipList(allItem);
						resumeData(true);
					}
				}
			}
		
		});
		
		onLoadData();
	}
	
	@SuppressWarnings("unchecked")
	private void resumeData(boolean isRequest){
		if(UIApplication.getInstance().getUserModel()!=null){//判断是否登录
			UserModel user=UIApplication.getInstance().getUserModel();
			// Level 2 gets every column. Any other level, like a user who is not logged in, gets
			// only the non-VIP columns.
			if(user.getLevel()==2){//登录 VIP
				List homeItems=(List)UIApplication.application.getParam("homeItems");
				if(homeItems!=null&&homeItems.size()>0){
					// addList clears the menu first, so these rows replace the ones already shown.
					menuAdapter.addList(homeItems);
				}
			}else{//登录 非VIP
				menuAdapter.addList(noVipList);
			}
		}else{//未登录
			menuAdapter.addList(noVipList);
		}
		
	}
	
	@SuppressWarnings("unchecked")
	public void onLoadData(){
		HashMap<String, Object> requestParams=new HashMap<>();
		requestParams.put("action", "General/GetShowByKey");
		requestParams.put("key", "Jiugongge");
		leftMenuAction.setRequestParams(requestParams);
		
		List homeItems=(List)UIApplication.application.getParam("homeItems");
		// Columns fetched once are kept in the application under "homeItems" and reused. When they
		// are reused, the columns shown depend on the user level.
		if(homeItems!=null){//已有缓存的栏目时直接显示
			// The non-VIP subset is rebuilt before resumeData so that it matches the stored list.
			initNoVipList(homeItems);
			menuAdapter.clear();
			resumeData(true);
			menuAdapter.notifyDataSetChanged();
		}else{
			leftMenuAction.execute(true);
		}
	}
	

	public void noticeUpdate() {
		if(menuAdapter!=null){
			menuAdapter.notifyDataSetChanged();
		}
	}

	

	public void setItemChangeListener(ItemChangeListener itemChangeListener) {
		this.itemChangeListener = itemChangeListener;
	}

	public interface ItemChangeListener {
		public void onItemChange(ShowLinkedModel type);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	
	public void initNoVipList(List itemList){
		// Clearing first keeps repeated calls from adding the same columns twice. Items that are
		// not ShowLinkedModel are skipped.
		noVipList.clear();
		for (Object item : itemList) {
			if(item instanceof ShowLinkedModel){
				ShowLinkedModel model=(ShowLinkedModel)item;
				if(model.getVip()==0){
					noVipList.add(model);
				}
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Marks that the fragment has been paused, so the next onResume refills the menu.
		isPause=true;
		AnalyticsAgent.onPageEnd(getActivity(), getClass().getName());
	}
}
