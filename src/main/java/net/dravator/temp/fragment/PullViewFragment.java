/*
 * Base for pull-to-refresh lists and grids. onCreateView reads the mid argument, inflates the
 * subclass layout, and wires pulling the header to refresh and pulling the footer to load more;
 * both set isRefresh and call requestData. onActivityCreated then builds the shared RequestAction,
 * calls initAdapter and onloadData, and starts the header refresh. Each response stops both
 * refresh indicators before a non-null result goes to BindData.
 */
package net.dravator.temp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ab.base.adapter.PowerAdapter;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.view.AbPullToRefreshView;
import net.dravator.temp.view.UIAlertView;

/**
 * 下拉刷新、上拉加载更多的列表/网格 Fragment. 子类给出布局 (setContentView)、
 * 适配器 (initAdapter)、请求参数 (onloadData), 在 BindData 中显示结果.
 * 布局里需要 AbPullToRefreshView (id pullRefreshView), 网格时 GridView (id gridView), UIAlertView (id alertView).
 */
public abstract class PullViewFragment extends BaseFragment
{
	protected AbPullToRefreshView abPullToRefreshView;
	protected GridView gridView;
	/**
	 * Left for subclasses to build; this class only declares it.
	 */
	protected RequestpPara para;
	/**
	 * Created in onActivityCreated, so requestData must not be called before then.
	 */
	protected RequestAction requestAction;
	@SuppressWarnings("rawtypes")
	protected PowerAdapter baseAdapter;
	/**
	 * Stays null when there are no arguments or no "mid" string.
	 */
	protected String mid;

	public abstract View setContentView(LayoutInflater inflater);

	public void initView(View view)
	{
	}

	protected abstract void initAdapter();

	protected abstract void BindData(Object object);

	protected abstract void onloadData();

	protected abstract void requestData();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		if (getArguments() != null && getArguments().getString("mid") != null)
		{
			mid = getArguments().getString("mid");
		}
		View view = setContentView(inflater);
		abPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.pullRefreshView);
		// gridView may be null when the layout has no gridView id; only abPullToRefreshView is
		// used without a check here.
		gridView = (GridView) view.findViewById(R.id.gridView);
		alertView = (UIAlertView) view.findViewById(R.id.alertView);
		abPullToRefreshView.setOnHeaderRefreshListener(new AbPullToRefreshView.OnHeaderRefreshListener()
		{
			@Override
			public void onHeaderRefresh(AbPullToRefreshView view)
			{
				// isRefresh tells requestData whether to reload from the first page (true) or
				// append the next page (false).
				isRefresh = true;
				requestData();
			}
		});
		abPullToRefreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener()
		{
			@Override
			public void onFooterLoad(AbPullToRefreshView view)
			{
				isRefresh = false;
				requestData();
			}
		});
		// Runs after the standard views and listeners are set, so a subclass initView can use
		// them.
		initView(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		requestAction = new RequestAction(getActivity());
		requestAction.setTaskListener(new BaseAction.TaskListener()
		{
			@Override
			public void onPreExecute()
			{
			}

			@Override
			public void onPostExecute()
			{
				// Both the header and footer indicators are ended whichever gesture started the
				// request, including when the result is null.
				stopRefresh();
				Object object = requestAction.getData();
				// A null result skips BindData, so the view keeps showing its previous data.
				if (object != null)
				{
					BindData(object);
				}
			}
		});
		// initAdapter runs before onloadData and startRefresh so the adapter is in place before
		// any result can be bound.
		initAdapter();
		onloadData();
		startRefresh();
	}

	@Override
	public void startRefresh()
	{
		abPullToRefreshView.headerRefreshing();
	}

	@Override
	public void stopRefresh()
	{
		abPullToRefreshView.onHeaderRefreshFinish();
		abPullToRefreshView.onFooterLoadFinish();
	}
}
