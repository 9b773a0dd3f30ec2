/*
 * Fetches a column's entry links in one request and shows them in a grid. Subclasses supply the
 * adapter, the column count and how a list is shown. onCreateView only looks up the views.
 * onActivityCreated builds the adapter, wires the item taps and the request, then runs the request
 * once. The result goes to showLinks, or to the network-error alert.
 */
package net.dravator.temp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ProgressBar;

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
 * 栏目入口宫格: 栏目 (mid) 下的入口 (General/GetShowById), 一次取回, 点击打开入口
 */
public abstract class LinkGridFragment extends BaseFragment {

	/**
	 * Created in onActivityCreated and shared with the click listener and with the subclass's
	 * showLinks. It is null before that point.
	 */
	protected BaseAdapter adapter;
	private GridView gridView;
	private ProgressBar proloading;
	private ShowLinkedModelAction linkAction;

	protected abstract BaseAdapter createAdapter();

	protected abstract int numColumns();

	protected abstract void showLinks(List<ShowLinkedModel> list);

	/**
	 * Requests the entries of the column whose id is the "mid" argument; a subclass can override
	 * this to add or change parameters.
	 */
	protected HashMap<String, Object> requestParams() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("action", "General/GetShowById");
		params.put("id", arg("mid"));
		return params;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout must contain gridView, proloading and alertView, because onActivityCreated
		// and the task listener use all three without null checks.
		View view = inflater.inflate(R.layout.column_grid_layout, null);
		gridView = (GridView) view.findViewById(R.id.gridView);
		proloading = (ProgressBar) view.findViewById(R.id.proloading);
		alertView = (UIAlertView) view.findViewById(R.id.alertView);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The adapter is created only here, after the view exists, because it needs getActivity()
		// and must be set on gridView before any data arrives.
		adapter = createAdapter();
		gridView.setNumColumns(numColumns());
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Hands the tapped entry to TemplateLogic.skipToTemplate by reflection. The item
				// is cast to ShowLinkedModel, so the adapter must hold only that type.
				Reflection.callSkipToTemplate("net.dravator.main.common.TemplateLogic", "skipToTemplate",
						getActivity(), (ShowLinkedModel) adapter.getItem(position), 1);
			}
		});
		linkAction = new ShowLinkedModelAction(getActivity());
		linkAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
				proloading.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPostExecute() {
				proloading.setVisibility(View.GONE);
				List<ShowLinkedModel> list = (List<ShowLinkedModel>) linkAction.getData();
				// A null result shows the network-error alert only when the device reports no
				// network. A null result while online leaves the grid empty with no message, and a
				// non-null empty list still goes to showLinks.
				if (list != null) {
					showLinks(list);
				} else if (!UIApplication.application.isHasNetWork()) {
					alertView.show(R.drawable.network_error, R.string.network_error);
				}
			}
		});
		linkAction.setRequestParams(requestParams());
		// The request runs once per onActivityCreated; this class has no refresh or paging.
		linkAction.execute(true);
	}
}
