/*
 * Template for a paged list: onActivityCreated builds the adapter and the action, links the
 * action's completion to showPage, and starts a pull refresh. Each load runs listAction with
 * isRefresh. When it finishes, showPage stops the indicators, replaces the rows on a refresh or
 * appends them on load more, and asks hasNextPage, using the number of rows returned, whether the
 * footer stays.
 */
package net.dravator.temp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ab.base.adapter.PowerAdapter;

import java.util.List;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.application.UIApplication;

/**
 * 分页列表栏目: layoutId() 中的 XListView 通过 listAction 刷新、加载更多.
 * 子类给出适配器、请求、每页的条目和是否有下一页; 请求参数在 onLoadData 中设好再调 super
 */
public abstract class ColumnListFragment extends BaseFragment {

	protected BaseAdapter adapter;
	protected BaseAction listAction;

	protected int layoutId() {
		return R.layout.column_list_layout;
	}

	protected abstract BaseAdapter createAdapter();

	protected abstract BaseAction createAction();

	/**
	 * 一页的条目, 没有时返回 null
	 */
	protected abstract List rowsOf(Object data);

	protected abstract boolean hasNextPage(int pageCount);

	protected void clearRows() {
		((PowerAdapter) adapter).clear();
	}

	protected void addRows(List rows) {
		((PowerAdapter) adapter).addAll(rows, true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so layout parameters on the root element are not applied.
		View view = inflater.inflate(layoutId(), null);
		initXListView(view);
		initNotDataView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Built here and not in onCreateView because subclasses create these with getActivity().
		adapter = createAdapter();
		setAdater(adapter);
		listAction = createAction();
		listAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				showPage(listAction.getData());
			}
		});
		// Comes last, because the load needs the adapter and the action created above.
		startRefresh();
	}

	protected void showPage(Object data) {
		stopRefresh();
		uiNotDataView.gone();
		List rows = rowsOf(data);
		if (rows != null) {
			if (isRefresh) {
				clearRows();
			}
			addRows(rows);
			showLoadMore(hasNextPage(rows.size()));
		} else {
			showLoadMore(false);
			// Only a refresh that leaves the adapter empty shows the empty view; a load more that
			// returns nothing keeps the rows already shown.
			if (isRefresh && hasNoData(adapter)) {
				uiNotDataView.show();
			}
		}
	}

	@Override
	public void onLoadData() {
		super.onLoadData();
		// The request runs even when offline; the alert only tells the user.
		listAction.execute(isRefresh);
		if (!UIApplication.application.isHasNetWork()) {
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
	}
}
