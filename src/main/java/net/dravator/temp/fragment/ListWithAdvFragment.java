/*
 * Extends the news list with an ad carousel as the list header. On every refresh, onLoadData fires
 * a second request for the column's linked items with images. When that request returns, the
 * carousel is filled and shown, or the header is hidden if nothing came back. Playback starts when
 * data arrives and on onResume, and stops on onPause. Carousel taps open the tapped item through
 * TemplateLogic.
 */
package net.dravator.temp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.List;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.adv.LargeSlideControl;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.view.HomeTravelView;

/**
 * 带广告的列表栏目: 新闻列表头部是广告轮播, 页面显示时才自动播放
 */
public class ListWithAdvFragment extends NewsListFragment implements LargeSlideControl.CallBackViewPagerOnclickListener {

	private HomeTravelView travelView;
	private ShowLinkedModelAction advAction;

	public ListWithAdvFragment() {
	}

	public ListWithAdvFragment(String mid) {
		// Always loads with the News/getnewslist action and no moduleType; only the column id
		// varies.
		super("News/getnewslist", mid, null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		View headView = inflater.inflate(R.layout.home_head_travel_layout, null);
		travelView = (HomeTravelView) headView.findViewById(R.id.home_head_travel);
		travelView.setViewPagerOnclickListener(this);
		// listView comes from the parent's onCreateView, so super must run first. The false
		// argument is passed as given to addXHeadView.
		listView.addXHeadView(headView, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// advAction is built before super.onActivityCreated because onLoadData dereferences it;
		// any load started during the super call would otherwise hit a null field.
		advAction = new ShowLinkedModelAction(getActivity());
		advAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				List<ShowLinkedModel> list = (List<ShowLinkedModel>) advAction.getData();
				// Only a non-empty list shows the header and starts playback; both null and empty
				// hide it.
				if (list != null && list.size() > 0) {
					travelView.setData(list);
					listView.showHeadView();
					travelView.executeStartPlay();
				} else {
					listView.hideHeadView();
				}
			}
		});
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void showPage(Object data) {
		super.showPage(data);
		// 列表为空时仍显示广告
		uiNotDataView.gone();
	}

	@Override
	public void onLoadData() {
		// Ads are requested only on a refresh, not when loading the next page, so paging does not
		// reload the carousel.
		if (isRefresh) {
			HashMap<String, Object> advParams = new HashMap<String, Object>();
			advParams.put("action", "General/GetShowById");
			advParams.put("id", arg("mid"));
			// needimg "1" is sent only in this request; LinkGridFragment's request for the same
			// column omits it.
			advParams.put("needimg", "1");
			advAction.setRequestParams(advParams);
			advAction.execute(true);
		}
		super.onLoadData();
	}

	@Override
	public void callback(int position) {
		// position indexes the list held by the carousel, which is the list last passed to
		// setData.
		ShowLinkedModel model = (ShowLinkedModel) travelView.getAlAdvertinfos().get(position);
		Reflection.callSkipToTemplate("net.dravator.main.common.TemplateLogic", "skipToTemplate", getActivity(),
				model, 1);
	}

	@Override
	public void onResume() {
		super.onResume();
		// travelView is set only in onCreateView, so this guard skips playback control when no
		// view has been built.
		if (travelView != null) {
			travelView.executeStartPlay();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (travelView != null) {
			travelView.executeStopPlay();
		}
	}
}
