/*
 * Lists the signed-in user's questions with paging. createPara builds a fixed NetWork/GetList
 * request once and keeps it in para. onLoadData adds the current user id before every load.
 * Results are parsed as QuestionModelList, and rowsOf unwraps the list.
 */
package net.dravator.temp.fragment;

import android.widget.BaseAdapter;

import java.util.List;

import net.dravator.dangzeng.R;
import net.dravator.temp.adapter.QuestionAdapter;
import net.dravator.temp.bean.QuestionModel;
import net.dravator.temp.bean.QuestionModelList;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.file.SharedPreferencesDao;

/**
 * 问政栏目: 登录用户的提问及审核状态
 */
public class PublicOpinionFragment extends RequestListFragment {

	private RequestpPara para;

	@Override
	protected BaseAdapter createAdapter() {
		// Only userName is bound by field name; the stateLay id is left to QuestionAdapter to
		// fill.
		return new QuestionAdapter(getActivity(), R.layout.question_item_layout,
				new int[] { R.id.name, R.id.stateLay }, QuestionModel.class, new String[] { "userName" });
	}

	@Override
	protected RequestpPara createPara() {
		para = new RequestpPara();
		para.getPara().put("action", "NetWork/GetList");
		para.getPara().put("pageSize", "15");
		para.isPage = true;
		para.setTargetClass(QuestionModelList.class);
		return para;
	}

	@Override
	protected List rowsOf(Object data) {
		// Any other data type, including null, yields null rows.
		return data instanceof QuestionModelList ? ((QuestionModelList) data).getData() : null;
	}

	@Override
	public void onLoadData() {
		// The uid is read each time so the list follows whoever is signed in now; the map entry is
		// overwritten rather than duplicated.
		para.getPara().put("uid", SharedPreferencesDao.getUserId(getActivity()));
		super.onLoadData();
	}
}
