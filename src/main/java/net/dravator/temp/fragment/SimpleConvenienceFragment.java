package net.dravator.temp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.ab.base.adapter.PowerAdapter;

import java.util.HashMap;
import java.util.List;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.view.UIAlertView;

/**
 * 简易便民栏目: the column's service entries as a grid of names; a tap opens the entry.
 */
public class SimpleConvenienceFragment extends BaseFragment {

	private String mid;
	private GridView gridView;
	private ProgressBar proloading;
	private PowerAdapter<ShowLinkedModel> adapter;
	private ShowLinkedModelAction serviceAction;

	public SimpleConvenienceFragment() {
	}

	public SimpleConvenienceFragment(String mid) {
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
		adapter = new PowerAdapter<ShowLinkedModel>(getActivity(), R.layout.simple_convenience_item_layout,
				new int[] { R.id.tvConvenienceTitle }, ShowLinkedModel.class, new String[] { "title" }) {
		};
		gridView.setNumColumns(3);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Reflection.callSkipToTemplate("net.dravator.main.common.TemplateLogic", "skipToTemplate",
						getActivity(), adapter.getItem(position), 1);
			}
		});
		serviceAction = new ShowLinkedModelAction(getActivity());
		serviceAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
				proloading.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPostExecute() {
				proloading.setVisibility(View.GONE);
				List<ShowLinkedModel> list = (List<ShowLinkedModel>) serviceAction.getData();
				if (list != null) {
					adapter.clear();
					adapter.addAll(list, true);
				} else if (!UIApplication.application.isHasNetWork()) {
					alertView.show(R.drawable.network_error, R.string.network_error);
				}
			}
		});
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("action", "General/GetShowById");
		params.put("id", mid);
		serviceAction.setRequestParams(params);
		serviceAction.execute(true);
	}
}
