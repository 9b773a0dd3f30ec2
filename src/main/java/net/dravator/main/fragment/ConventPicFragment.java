/*
 * Lists linked items, each with an image and a title, for the id passed in the fragment arguments.
 * It uses the list and empty-data helpers of BaseFragment. onActivityCreated reads the id, builds
 * the adapter and a ShowLinkedModelAction, whose onPostExecute fills the list or shows the empty
 * view. loadData then starts a refresh only when the list is empty. onLoadData sends the request
 * with the id and a page size of 15. Item clicks open the item through a template call made by
 * reflection.
 */
package net.dravator.main.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.adapter.ConventAdapter;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.fragment.BaseFragment;

public class ConventPicFragment extends BaseFragment{
	
	private ConventAdapter conventAdapter;
	private String mid;
	
	private ShowLinkedModelAction modleAction;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_convent_list, null);
		// The base class takes its list and empty-data views from this layout here, before the
		// adapter is attached in onActivityCreated.
		super.initXListView(view);
		super.initNotDataView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		
		super.onActivityCreated(savedInstanceState);
		// Without arguments, mid stays null and onLoadData sends a null id.
		if(getArguments()!=null){
			mid=getArguments().getString("id");
			
		}
		
		// View ids and field names pair by position: imgUrl binds to ivLvyouImg and title binds to
		// tvLvyouName.
		conventAdapter = new ConventAdapter(getActivity(), R.layout.conver_item_layout, new int[] { R.id.ivLvyouImg, R.id.tvLvyouName },
				ShowLinkedModel.class, new String[] { "imgUrl", "title" });
		super.setAdater(conventAdapter);
		
		
		
		// The action is created after the adapter because its callback writes into conventAdapter.
		modleAction=new ShowLinkedModelAction(getActivity());
		modleAction.setTaskListener(new BaseAction.TaskListener() {
			
			@Override
			public void onPreExecute() {
				
			}
			
			@Override
			public void onPostExecute() {
				// The refresh indicator is stopped first, whatever the result.
				stopRefresh();
				Object object = modleAction.getData();
				// A null result keeps the current rows; the no-data view appears only when a
				// refresh finds the adapter empty.
				if (object != null) {
					uiNotDataView.gone();
					ArrayList<ShowLinkedModel> models=(ArrayList<ShowLinkedModel>) object;
					if (models != null && models.size() > 0) {
						// A refresh replaces the rows, and a later page is appended to them.
						if (isRefresh)
							conventAdapter.clear();
						conventAdapter.addAll(models, true);
					}
					// Load-more is switched off after every non-null result, including an empty
					// list.
					showLoadMore(false);
				} else {
					if(isRefresh&&hasNoData(conventAdapter)){
						uiNotDataView.show();
					}
				}
			}

			
		});
       // This call must come after the action is set up, because a refresh started here calls
       // onLoadData, which uses modleAction.
       loadData();
		
	}
	
	
	public void loadData(){
		// Only an empty adapter starts a refresh; a null adapter, before onActivityCreated, does
		// nothing.
		if(conventAdapter!=null&&conventAdapter.getCount()==0){
			startRefresh();
		}
	}
	
	

	@Override
	public void onLoadData() {
		super.onLoadData();
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", "General/GetShowById");
		requestParams.put("id", mid);
		// Page size and image flag are sent as strings.
		requestParams.put("pageSize", "15");
		requestParams.put("needimg", "1");
		modleAction.setRequestParams(requestParams);
		modleAction.execute(isRefresh);


		// The network check comes after execute, so the request is sent either way and the alert
		// only adds a message.
		if(!UIApplication.application.isHasNetWork()){
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the list has a header row, so positions are shifted by one
		ShowLinkedModel model = conventAdapter.getItem(position-1);
		Reflection.callSkipToTemplate("net.dravator.main.common.TemplateLogic", "skipToTemplate", getActivity(), model, 1); 
	}


	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the image loader's shared memory cache when the fragment goes away.
		ImageLoader.getInstance().clearMemoryCache();
		System.gc();
	}
	
	
	
	
	
}
