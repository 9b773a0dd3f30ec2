/*
 * Drives a paged list for fragments. onCreateView inflates the subclass layout and sets up the
 * list; the subclass then calls initList with its action and adapter; onLoadData runs the action
 * with the shared isRefresh flag. When the action finishes, the listener clears and fills the
 * adapter through the methods marked Clear and Add, then toggles load-more and the empty view.
 * initList must run before the first load, because onLoadData uses the action it stores.
 */
package com.chinainternetthings.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.chinainternetthings.help.Add;
import com.chinainternetthings.help.Clear;

import java.lang.reflect.Method;
import java.util.List;

import net.dravator.temp.action.BaseAction;
import net.dravator.temp.fragment.BaseFragment;

/**
 * 列表Fragment基类: 子类给出布局 (setContentView), 用 initList 交出列表的请求和适配器,
 * 刷新、加载更多、空数据显示都在这里处理. 适配器中用 @Clear 标记清空方法, @Add 标记追加方法.
 */
public abstract class BaseListFragment extends BaseFragment
{
	/**
	 * 每页条数, 返回条数不少于它时显示加载更多
	 */
	private static final int PAGE_SIZE = 15;

	private View rootView;
	private BaseAction listAction;
	private BaseAdapter listAdapter;

	public abstract int setContentView();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(setContentView(), container, false);
		initView();
		return rootView;
	}

	protected void initView()
	{
		initXListView(rootView);
	}

	public void initNotDataView()
	{
		initNotDataView(rootView);
	}

	public void initList(BaseAction action, BaseAdapter adapter)
	{
		this.listAction = action;
		this.listAdapter = adapter;
		setAdater(adapter);
		action.setTaskListener(new BaseAction.TaskListener()
		{
			@Override
			public void onPreExecute()
			{
			}

			@Override
			public void onPostExecute()
			{
				stopRefresh();
				Object object = listAction.getData();
				// Only a non-empty List counts as data; null from a failed request and an empty
				// list both take the else branch.
				if (object instanceof List && ((List<?>) object).size() > 0)
				{
					if (isRefresh)
					{
						invokeAdapter(Clear.class, null);
					}
					invokeAdapter(Add.class, object);
					// The annotated methods are called by reflection, so the adapter is notified
					// here instead of relying on them.
					listAdapter.notifyDataSetChanged();
					showLoadMore(((List<?>) object).size() >= PAGE_SIZE);
					if (uiNotDataView != null)
					{
						uiNotDataView.gone();
					}
				}
				else
				{
					showLoadMore(false);
					// The empty view appears only after a refresh that leaves the adapter empty,
					// never after a failed load-more.
					if (isRefresh && hasNoData(listAdapter) && uiNotDataView != null)
					{
						uiNotDataView.show();
					}
				}
			}
		});
	}

	/**
	 * 调用适配器上带有指定注解的方法
	 */
	private void invokeAdapter(Class<? extends java.lang.annotation.Annotation> annotation, Object data)
	{
		// getMethods lists public methods, inherited ones included. The first annotated match is
		// called and the search stops; if none matches, nothing happens. The Clear method must
		// take no arguments and the Add method one.
		for (Method method : listAdapter.getClass().getMethods())
		{
			if (method.isAnnotationPresent(annotation))
			{
				try
				{
					if (data == null)
					{
						method.invoke(listAdapter);
					}
					else
					{
						method.invoke(listAdapter, data);
					}
				}
				catch (Exception e)
				{
					// Any reflection failure, including an exception thrown by the annotated
					// method, is rethrown unchecked.
					throw new RuntimeException(e);
				}
				return;
			}
		}
	}

	@Override
	public void onLoadData()
	{
		if (isRefresh)
		{
			startRefresh(true);
		}
		listAction.execute(isRefresh);
	}

	/**
	 * 下拉刷新时调用, 子类在这里刷新列表以外的内容 (如头部广告)
	 */
	public void startRefresh(boolean isRefresh)
	{
	}
}
