/*
 * Base for list Fragments that hold an XListView together with an empty-data view and an alert
 * view. Subclasses call initXListView and initNotDataView on their inflated layout, override
 * onLoadData to fetch a page, and read isRefresh to decide whether to replace or append rows. Pull
 * to refresh, load more and tap to retry all lead into onLoadData, and load more and retry check
 * the network first.
 */
package net.dravator.temp.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.chinainternetthings.listviewrefresh.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import net.dravator.dangzeng.R;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UINotDataView;

/**
 * Fragment基类: 与 BaseActivity 一样管理 XListView 的下拉刷新、加载更多, 以及没有数据、提示View
 */
public class BaseFragment extends Fragment implements AdapterView.OnItemClickListener
{
	protected XListView listView;// 列表
	protected UIAlertView alertView;// 提示View
	protected UINotDataView uiNotDataView;// 没有数据的View
	/**
	 * true: 下拉刷新; false: 加载更多
	 */
	protected boolean isRefresh = false;

	/**
	 * Needs R.id.listView in the view, and initNotDataView must run too so that alertView is set
	 * before an offline load more.
	 */
	public void initXListView(View view)
	{
		listView = (XListView) view.findViewById(R.id.listView);
		// Pauses image loading only during flings (pauseOnScroll false, pauseOnFling true), so
		// plain scrolling still loads images.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
		listView.setOnItemClickListener(this);
		listView.setDivider(null);
		listView.setXListViewListener(new XListView.IXListViewListener()
		{

			@Override
			public void onRefresh()
			{
				// A refresh always reloads, even offline; only load more checks the network first.
				isRefresh = true;
				onLoadData();
			}

			@Override
			public void onLoadMore()
			{
				if (UIApplication.getInstance().isHasNetWork())
				{
					isRefresh = false;
					onLoadData();
				}
				else
				{
					// The footer spinner is stopped here because no load will start to stop it.
					listView.stopLoadMore();
					alertView.show(R.drawable.network_error, R.string.network_error);
				}
			}
		});
	}

	public void initNotDataView(View view)
	{
		uiNotDataView = (UINotDataView) view.findViewById(R.id.uiNotDataView);
		alertView = (UIAlertView) view.findViewById(R.id.alertView);
		uiNotDataView.setClickLoadListener(new UINotDataView.IClickLoadListener()
		{

			@Override
			public void load()
			{
				if (UIApplication.application.isHasNetWork())
				{
					// The empty view is hidden before reloading so that it does not cover the
					// list.
					uiNotDataView.gone();
					startRefresh();
				}
				else
				{
					alertView.show(R.drawable.network_error, R.string.network_error);
					uiNotDataView.show();
				}
			}
		});
	}

	/**
	 * 栏目参数: key, value, key, value ...
	 */
	protected void putArgs(String... keysAndValues)
	{
		// Needs an even number of strings, read as key then value; for example putArgs("mid", "5")
		// stores mid=5.
		Bundle args = new Bundle();
		for (int i = 0; i < keysAndValues.length; i += 2)
		{
			args.putString(keysAndValues[i], keysAndValues[i + 1]);
		}
		// Called from subclass constructors, so the values survive when the framework recreates
		// the Fragment with its no-argument constructor.
		setArguments(args);
	}

	protected String arg(String key)
	{
		// getArguments is null if putArgs never ran, for example when only the no-argument
		// constructor was used.
		return getArguments().getString(key);
	}

	public void onLoadData()
	{
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
	}

	/**
	 * 标题栏右按钮点击事件
	 */
	public void onClickRight()
	{
	}

	public void startRefresh()
	{
		listView.startPullRefresh();
	}

	public void stopRefresh()
	{
		// Both indicators are stopped, since the caller does not track which one started the load.
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	public void showLoadMore(boolean hasLoadMore)
	{
		if (hasLoadMore)
		{
			listView.showLoadMore();
		}
		else
		{
			listView.hideLoadMore();
		}
	}

	public void setAdater(BaseAdapter baseAdapter)
	{
		listView.setAdapter(baseAdapter);
	}

	/**
	 * 列表为空时返回true
	 */
	public boolean hasNoData(BaseAdapter baseAdapter)
	{
		// A null adapter counts as having data, so the empty view cannot be triggered before an
		// adapter is set.
		return baseAdapter != null && baseAdapter.getCount() < 1;
	}
}
