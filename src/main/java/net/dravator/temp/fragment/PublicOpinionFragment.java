package net.dravator.temp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.adapter.QuestionAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.QuestionModel;
import net.dravator.temp.bean.QuestionModelList;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.file.SharedPreferencesDao;

/**
 * 问政栏目: the questions the signed-in user put to the departments, with their review state.
 */
public class PublicOpinionFragment extends BaseFragment {

	private QuestionAdapter adapter;
	private RequestAction listAction;
	private RequestpPara para;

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
		adapter = new QuestionAdapter(getActivity(), R.layout.question_item_layout,
				new int[] { R.id.name, R.id.stateLay }, QuestionModel.class, new String[] { "userName" });
		setAdater(adapter);

		para = new RequestpPara();
		para.getPara().put("action", "NetWork/GetList");
		para.getPara().put("pageSize", "15");
		para.isPage = true;
		para.setTargetClass(QuestionModelList.class);
		listAction = new RequestAction(getActivity());
		listAction.setRequestpPara(para);
		listAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				stopRefresh();
				uiNotDataView.gone();
				Object object = listAction.getData();
				if (object instanceof QuestionModelList && ((QuestionModelList) object).getData() != null) {
					ArrayList<QuestionModel> list = ((QuestionModelList) object).getData();
					if (isRefresh) {
						adapter.clear();
					}
					adapter.addAll(list, true);
					showLoadMore(listAction.hasNextPage(list.size()));
				} else {
					showLoadMore(false);
					if (isRefresh && hasData(adapter)) {
						uiNotDataView.show();
					}
				}
			}
		});
		startRefresh();
	}

	@Override
	public void onLoadData() {
		super.onLoadData();
		para.getPara().put("uid", SharedPreferencesDao.getUserId(getActivity()));
		listAction.execute(isRefresh);
		if (!UIApplication.application.isHasNetWork()) {
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
	}
}
