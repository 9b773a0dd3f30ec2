/*
 * Four-column image grid for one item id, built on PullViewFragment. initAdapter copies the "id"
 * argument into mid and sets up the grid adapter. onloadData builds a cached General/GetShowById
 * request for that mid, requestData runs it, and BindData puts the returned ShowLinkedModelList
 * into the adapter. After the first non-empty result, pull-to-refresh and load-more are both
 * switched off, so the grid loads only once.
 */
package net.dravator.main.fragment;

import android.view.LayoutInflater;
import android.view.View;

import java.util.ArrayList;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.adapter.SimpleGridAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.ShowLinkedModelList;
import net.dravator.temp.fragment.PullViewFragment;

public class SimpleGirdViewFragment extends PullViewFragment {

	@Override
	protected void initAdapter() {
		// With no arguments, mid keeps its inherited value, and that value goes into the request.
		if (getArguments() != null) {
			mid = getArguments().getString("id");
		}
		baseAdapter = new SimpleGridAdapter(getActivity(), R.layout.grid_simple_conver_layout, new int[] { R.id.ivIcon, R.id.ibtnClickActivity }, ShowLinkedModel.class, new String[] { "imgUrl" });
		gridView.setNumColumns(4);
		gridView.setAdapter(baseAdapter);
	}

	@Override
	public View setContentView(LayoutInflater inflater) {
		return inflater.inflate(net.dravator.dangzeng.R.layout.pull_gridview_layout, null);
	}

	@Override
	protected void BindData(Object object) {
		ShowLinkedModelList model = (ShowLinkedModelList) object;
		// Null or empty data leaves both the grid and the pull controls unchanged, so the user can
		// still pull again.
		if (model.getData() != null && model.getData().size() > 0) {
			ArrayList<ShowLinkedModel> items = model.getData();
			baseAdapter.addAll(items, true);
			abPullToRefreshView.setPullRefreshEnable(false);
			abPullToRefreshView.setLoadMoreEnable(false);
		}
	}

	@Override
	protected void onloadData() {
		// 创建请求信息
		para = new RequestpPara();

		para.getPara().put("action", "General/GetShowById");
		para.getPara().put("id", mid);
		para.setTargetClass(ShowLinkedModelList.class);

		// 是否缓存
		para.isCache = true;
		// The key includes mid so each id has its own cached response; for example, id 12 gives
		// "General/GetShowById12".
		para.setCacheKey("General/GetShowById" + mid);
		requestAction.setRequestpPara(para);
	}

	@Override
	protected void requestData() {
		if (requestAction != null) {
			requestAction.execute(isRefresh);
		}

		// The request is started before this check; with no network the refresh indicator is
		// stopped and the error view is shown.
		if (!UIApplication.application.isHasNetWork()) {
			stopRefresh();
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
	}
}
