package net.dravator.temp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.adapter.IndexGridAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.view.UIAlertView;

/**
 * 城市栏目: the column's sub-columns (one per city or county) as an icon grid; a tap opens that
 * column.
 */
public class CityFragment extends BaseFragment {

	private String mid;
	private GridView gridView;
	private ProgressBar proloading;
	private IndexGridAdapter<ShowLinkedModel> adapter;
	private ShowLinkedModelAction cityAction;

	public CityFragment() {
	}

	public CityFragment(String mid) {
		Bundle args = new Bundle();
		args.putString("mid", mid);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.column_grid_layout, null);
		gridView = (GridView) view.findViewById(R.id.gridView);
		proloading = (ProgressBar) view.findViewById(R.id.proloading);
		alertView = (UIAlertView) view.findViewById(R.id.alertView);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mid = getArguments().getString("mid");
		adapter = new IndexGridAdapter<ShowLinkedModel>(getActivity());
		gridView.setNumColumns(4);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ShowLinkedModel model = (ShowLinkedModel) adapter.getItem(position);
				Reflection.callSkipToTemplate("net.dravator.main.common.TemplateLogic", "skipToTemplate",
						getActivity(), model, 1);
			}
		});
		cityAction = new ShowLinkedModelAction(getActivity());
		cityAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
				proloading.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPostExecute() {
				proloading.setVisibility(View.GONE);
				List<ShowLinkedModel> list = (List<ShowLinkedModel>) cityAction.getData();
				if (list != null) {
					adapter.setList(list, 0, list.size());
					adapter.notifyDataSetChanged();
				} else if (!UIApplication.application.isHasNetWork()) {
					alertView.show(R.drawable.network_error, R.string.network_error);
				}
			}
		});
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("action", "General/GetShowById");
		params.put("id", mid);
		params.put("needimg", "1");
		cityAction.setRequestParams(params);
		cityAction.execute(true);
	}
}
