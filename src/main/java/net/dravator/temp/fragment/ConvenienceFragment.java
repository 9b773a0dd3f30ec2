package net.dravator.temp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ab.base.adapter.PowerAdapter;
import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.HashMap;
import java.util.List;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.Reflection;

/**
 * 便民服务栏目: the column's service entries, each an icon with its name; a tap opens the entry.
 */
public class ConvenienceFragment extends BaseFragment {

	private String mid;
	private PowerAdapter<ShowLinkedModel> adapter;
	private ShowLinkedModelAction serviceAction;

	public ConvenienceFragment() {
	}

	public ConvenienceFragment(String mid) {
		Bundle args = new Bundle();
		args.putString("mid", mid);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.column_list_layout, null);
		initXListView(view);
		initNotDataView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mid = getArguments().getString("mid");
		adapter = new PowerAdapter<ShowLinkedModel>(getActivity(), R.layout.convenience_item_layout,
				new int[] { R.id.ivConvenienceIcon, R.id.tvConvenienceTitle }, ShowLinkedModel.class,
				new String[] { "imgUrl", "title" }) {
		};
		adapter.setAdapterLoadNetWorkImgCallBack(new PowerAdapter.IAdapterLoadNetWorkImgCallBack() {

			@Override
			public void loadImgCallBack(String url, ImageView imageView, int position) {
				ImageLoaderUtil.display(imageView, url);
			}
		});
		setAdater(adapter);
		showLoadMore(false);
		serviceAction = new ShowLinkedModelAction(getActivity());
		serviceAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				stopRefresh();
				uiNotDataView.gone();
				List<ShowLinkedModel> list = (List<ShowLinkedModel>) serviceAction.getData();
				if (list != null && list.size() > 0) {
					adapter.clear();
					adapter.addAll(list, true);
				} else if (hasData(adapter)) {
					uiNotDataView.show();
				}
			}
		});
		startRefresh();
	}

	@Override
	public void onLoadData() {
		super.onLoadData();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("action", "General/GetShowById");
		params.put("id", mid);
		params.put("needimg", "1");
		serviceAction.setRequestParams(params);
		serviceAction.execute(true);
		if (!UIApplication.application.isHasNetWork()) {
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// The pull header is row 0.
		ShowLinkedModel model = adapter.getItem(position - 1);
		Reflection.callSkipToTemplate("net.dravator.main.common.TemplateLogic", "skipToTemplate", getActivity(),
				model, 1);
	}
}
