/*
 * Shows a three-column grid of item images, with no titles, for the id given in the fragment
 * arguments. It is built on the pull-to-refresh base class. initAdapter reads the id and wires the
 * grid, onloadData builds a cached and paged request, and requestData sends it. BindData adds the
 * parsed items and sets load-more from the page size. A null or empty page leaves the grid and the
 * footer as they were.
 */
package net.dravator.main.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import net.dravator.dangzeng.R;
import net.dravator.main.adapter.BookHotAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.ShowLinkedModelList;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.fragment.PullViewFragment;

public class GirdNoTitleFragment extends PullViewFragment {

	@Override
	public View setContentView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.pull_gridview_layout, null);
	}

	@Override
	protected void BindData(Object object) {
		if (object != null) {
			ShowLinkedModelList model = (ShowLinkedModelList) object;
			if (model.getData() != null) {
				int size = model.getData().size();
				// Only a non-empty page reaches the adapter, so an empty refresh keeps the old
				// items and the footer state.
				if (size > 0) {
					ArrayList<ShowLinkedModel> items = model.getData();
					// On a refresh the old items are cleared first; otherwise the new page is
					// appended.
					if (isRefresh)
						baseAdapter.clear();

					baseAdapter.addAll(items, true);

					// The footer and load-more are both set by whether hasNextPage accepts this
					// page's size.
					if (requestAction.hasNextPage(size)) {
						abPullToRefreshView.getFooterView().show();
						abPullToRefreshView.setLoadMoreEnable(true);
					} else {
						abPullToRefreshView.getFooterView().hide();
						abPullToRefreshView.setLoadMoreEnable(false);
					}
				}
			}
		}
	}

	@Override
	protected void initAdapter() {
		if (getArguments() != null) {
			// mid is read here because onloadData later puts it into the request and the cache
			// key.
			mid = getArguments().getString("id");

		}

		// Only imgUrl is bound, to bookImg, so the cells show no text.
		baseAdapter = new BookHotAdapter(getActivity(), net.dravator.aizhoukou.activity.R.layout.book_hot_item_layout,
				new int[] { net.dravator.aizhoukou.activity.R.id.bookImg },
				ShowLinkedModel.class, new String[] { "imgUrl" });

		gridView.setNumColumns(3);
		gridView.setAdapter(baseAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The grid has no header row, so the click position maps straight to the adapter
				// item.
				ShowLinkedModel showModel = (ShowLinkedModel) baseAdapter.getItem(position);
				Reflection.callSkipToTemplate("net.dravator.main.common.TemplateLogic", "skipToTemplate", getActivity(),
						showModel, 1);
			}
		});
	}

	@Override
	protected void onloadData() {
		para = new RequestpPara();
		para.getPara().put("action", "General/GetShowById");
		para.getPara().put("id", mid);
		para.setTargetClass(ShowLinkedModelList.class);
		para.isCache = true;
		// Unlike ConventGridFragment, this request also sets isPage.
		para.isPage = true;
		// Each id gets its own cache entry: id 7 gives General/GetShowById7.
		para.setCacheKey("General/GetShowById" + mid);
		requestAction.setRequestpPara(para);
	}

	@Override
	protected void requestData() {
		if (requestAction != null) {
			// The request is sent even when there is no network; the check below then stops the
			// refresh indicator and shows the error.
			requestAction.execute(isRefresh);
		}

		if (UIApplication.application.isHasNetWork()) {
		} else {
			stopRefresh();
			alertView.show(net.dravator.aizhoukou.activity.R.drawable.network_error,
					net.dravator.aizhoukou.activity.R.string.network_error);
		}
	}
}
