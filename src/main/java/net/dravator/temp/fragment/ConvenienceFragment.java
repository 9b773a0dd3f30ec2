/*
 * Column of service entries, shown as icon and title rows, that fetches all of them in one request
 * through ShowLinkedModelAction. onLoadData sets the action and id parameters before passing
 * control to ColumnListFragment. A tap passes the tapped model to the host app's template logic by
 * reflection.
 */
package net.dravator.temp.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ab.base.adapter.PowerAdapter;
import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.HashMap;
import java.util.List;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.Reflection;

/**
 * 便民服务栏目: 服务入口图标和名称, 点击打开入口
 */
public class ConvenienceFragment extends ColumnListFragment {

	/**
	 * The same object as listAction, kept with its own type so that onLoadData can set the request
	 * parameters.
	 */
	private ShowLinkedModelAction serviceAction;

	public ConvenienceFragment() {
	}

	public ConvenienceFragment(String mid) {
		putArgs("mid", mid);
	}

	@Override
	protected BaseAdapter createAdapter() {
		PowerAdapter<ShowLinkedModel> serviceAdapter = new PowerAdapter<ShowLinkedModel>(getActivity(),
				R.layout.convenience_item_layout, new int[] { R.id.ivConvenienceIcon, R.id.tvConvenienceTitle },
				ShowLinkedModel.class, new String[] { "imgUrl", "title" }) {
		};
		serviceAdapter.setAdapterLoadNetWorkImgCallBack(new PowerAdapter.IAdapterLoadNetWorkImgCallBack() {

			@Override
			public void loadImgCallBack(String url, ImageView imageView, int position) {
				ImageLoaderUtil.display(imageView, url);
			}
		});
		return serviceAdapter;
	}

	@Override
	protected BaseAction createAction() {
		serviceAction = new ShowLinkedModelAction(getActivity());
		return serviceAction;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after super has already started the first refresh, and hides the load more footer
		// because every entry arrives in one response.
		showLoadMore(false);
	}

	@Override
	protected List rowsOf(Object data) {
		List<ShowLinkedModel> list = (List<ShowLinkedModel>) data;
		// An empty list is returned as null, so showPage shows the empty view on a refresh instead
		// of adding nothing.
		return list != null && list.size() > 0 ? list : null;
	}

	/**
	 * 一次取回全部入口
	 */
	@Override
	protected boolean hasNextPage(int pageCount) {
		return false;
	}

	@Override
	public void onLoadData() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("action", "General/GetShowById");
		// mid comes from the arguments set by the one-argument constructor; without them
		// getArguments is null.
		params.put("id", arg("mid"));
		params.put("needimg", "1");
		serviceAction.setRequestParams(params);
		// The parameters must be set first, because super.onLoadData is what runs the action.
		super.onLoadData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// 第0行是下拉刷新头
		ShowLinkedModel model = (ShowLinkedModel) adapter.getItem(position - 1);
		// The host class is named only by a string, and 1 is passed as the int argument. If the
		// class or method is missing, Reflection catches and prints the error, so the tap then
		// does nothing.
		Reflection.callSkipToTemplate("net.dravator.main.common.TemplateLogic", "skipToTemplate", getActivity(),
				model, 1);
	}
}
