package net.dravator.temp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.adapter.SubjectAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ImgModel;
import net.dravator.temp.bean.ImgModelList;
import net.dravator.temp.bean.RequestpPara;

/**
 * 专题图集栏目: one big picture with its title a row; a tap opens the photo browser of that set.
 */
public class SubjectFragment extends BaseFragment {

	private String mid;
	private SubjectAdapter adapter;
	private RequestAction listAction;

	public SubjectFragment() {
	}

	public SubjectFragment(String mid) {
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
		adapter = new SubjectAdapter(getActivity(), R.layout.img_title_item_layout,
				new int[] { R.id.ivItemImg, R.id.tvItemTitle, R.id.ibtnLvyou }, ImgModel.class,
				new String[] { "imgUrl", "title" });
		setAdater(adapter);

		RequestpPara para = new RequestpPara();
		para.getPara().put("action", "News/GetNoTopNewsByAtlasList");
		para.getPara().put("mid", mid);
		para.getPara().put("pageSize", "15");
		para.isPage = true;
		para.isCache = true;
		para.setCacheKey("News/GetNoTopNewsByAtlasList" + mid);
		para.setTargetClass(ImgModelList.class);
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
				if (object instanceof ImgModelList && ((ImgModelList) object).getData() != null) {
					ArrayList<ImgModel> list = ((ImgModelList) object).getData();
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
		listAction.execute(isRefresh);
		if (!UIApplication.application.isHasNetWork()) {
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
	}
}
