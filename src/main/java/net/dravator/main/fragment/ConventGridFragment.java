/*
 * Shows a three-column grid of linked items, each with an image and a title, for the id held in
 * mid. It is built on the pull-to-refresh base class. initAdapter wires the grid and its clicks,
 * onloadData builds a cached request, and requestData sends it. BindData takes the parsed
 * ShowLinkedModelList, fills the adapter and turns load-more on or off. The isRefresh flag decides
 * whether a result replaces the grid or extends it.
 */
package net.dravator.main.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.adapter.ConventGridAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.ShowLinkedModelList;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.fragment.PullViewFragment;

public class ConventGridFragment extends PullViewFragment{

	@Override
	protected void initAdapter() {
		// View ids and field names pair by position: imgUrl binds to ivIcon and title binds to
		// ivActivityTxt.
		baseAdapter = new ConventGridAdapter(getActivity(), R.layout.convert_grid_item_layout, new int[]
				{ R.id.ivIcon, R.id.ivActivityTxt }, ShowLinkedModel.class, 
				new String[] { "imgUrl", "title" });

		((ConventGridAdapter)baseAdapter).isShowImgOrText(true, true);
		gridView.setNumColumns(3);
		gridView.setAdapter(baseAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
                // The grid has no header row, so the click position maps straight to the adapter
                // item.
                ShowLinkedModel showModel=(ShowLinkedModel) baseAdapter.getItem(position);
				
				// The target class and method are named as strings and looked up by reflection, so
				// these names must match TemplateLogic; the compiler does not check them.
				Reflection.callSkipToTemplate("net.dravator.main.common.TemplateLogic", "skipToTemplate", getActivity(), showModel, 1);
				
			}
		});
	}

	@Override
	public View setContentView(LayoutInflater inflater) {
		return inflater.inflate(net.dravator.dangzeng.R.layout.pull_gridview_layout, null);
	}

	@Override
	protected void BindData(Object object) {
		if (object != null) {
			ShowLinkedModelList model = (ShowLinkedModelList) object;
			// size is the number of items in this page, passed to hasNextPage.
			int size = 0;
			
				ArrayList<ShowLinkedModel> items = model.getData();
				// A page whose data list is null counts as size 0.
				size = items == null ? 0 : items.size();
				// On a refresh the grid is emptied first, so the new page replaces the old rows;
				// on load-more the page is appended.
				if (isRefresh)
					baseAdapter.clear();
			
					baseAdapter.addAll(items, true);
				
			

			// The footer and load-more are both set by whether hasNextPage accepts this page's
			// size.
			if (requestAction.hasNextPage(size)) {
				abPullToRefreshView.getFooterView().show();
				abPullToRefreshView.setLoadMoreEnable(true);
			} else {
				abPullToRefreshView.getFooterView().hide();
				abPullToRefreshView.setLoadMoreEnable(false);
			}
		}
	}
	
	
	@Override
	protected void onloadData() {
		para = new RequestpPara();
		// The cache key joins the action and the id, so id 12 gives General/GetShowById12 and each
		// id is cached separately.
		para.getPara().put("action", "General/GetShowById");
		para.getPara().put("id", mid);
		para.setTargetClass(ShowLinkedModelList.class);
		para.isCache = true;
		para.setCacheKey("General/GetShowById" + mid);
		requestAction.setRequestpPara(para);
	}
	@Override
	protected void requestData() {

		// With no network only the error alert is shown, and no request is sent.
		if (!UIApplication.application.isHasNetWork()) {
			alertView.show(R.drawable.network_error,
					R.string.network_error);
		} else if(requestAction!=null){
			requestAction.execute(isRefresh);
		}
	}

}
