/*
 * Lists the news of one subject, passed in as the serializable NewsModel extra "entity", under a
 * header built from that model's title, content and picture. NewsModelAction fetches pages of 15
 * from "News/GetNewsThemeList" for the subject's id. The base class's refresh cycle calls
 * onLoadData, which sends the request, and onPostExecute fills the adapter. The isRefresh flag
 * decides whether a page replaces the list or is added to it.
 */
package net.dravator.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinainternetthings.utils.ImageLoaderUtil;

import java.util.ArrayList;
import java.util.HashMap;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.adapter.SubjectLuzhouAdapter;
import net.dravator.main.application.UIMainApplication;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.NewsModelAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.dialog.ToastView;

public class SubjectActivity extends BaseActivity {

	private SubjectLuzhouAdapter newsModleAdapter;
	private NewsModelAction newsModelAction;
	private NewsModel newsModel;
	private TextView topTips;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subject);
		Intent intent = getIntent();
		// getSerializableExtra returns null when the extra is absent, and the getTitle call below
		// then fails, so callers must pass "entity".
		newsModel = (NewsModel) intent.getSerializableExtra("entity");
		initView();
		// Prefixing with an empty string turns a null title into the text "null".
		showLeftButton(""+newsModel.getTitle(), R.xml.white_back_click);
		initXListView();
		View view =	LayoutInflater.from(this).inflate(R.layout.layout_subject_top, null);
		listView.addXHeadView(view,false);
		listView.showHeadView();
		topTips = (TextView)view.findViewById(R.id.topTips);
		topTips.setText(newsModel.getContent());
		ImageView ivSubjectImg = (ImageView)findViewById(R.id.ivSubjectImg);
		// The height is 0.512 of the width from UIMainApplication, truncated, so a width of 1080
		// gives 552.96 and a height of 552.
		ivSubjectImg.getLayoutParams().height = (int)(UIMainApplication.getInstance().getWidth() * 0.512);
		ivSubjectImg.requestLayout();
		ImageLoaderUtil.display(ivSubjectImg,newsModel.getImgUrl(), R.drawable.home_big_bg);
		newsModleAdapter = new SubjectLuzhouAdapter(this);
		setAdater(newsModleAdapter);
		newsModelAction = new NewsModelAction(this);
		newsModelAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
			}

			@Override
			public void onPostExecute() {
				Object object = newsModelAction.getData();
				stopRefresh();
				if (object != null) {
					ArrayList<Object> alNews = (ArrayList<Object>) object;
					if (alNews != null && alNews.size() > 0) {
						// On a refresh, the old rows are cleared only when the new page has rows,
						// so an empty refresh keeps what was shown.
						if (isRefresh) {
							newsModleAdapter.clear();
						}
						newsModleAdapter.addList(alNews);
					}
					// The size of this page goes to hasNextPage, which decides whether load-more
					// stays on.
					showLoadMore(newsModelAction.hasNextPage(alNews.size()));
				} else {
					showLoadMore(false);
					if (isRefresh && hasNoData(newsModleAdapter)) {
					}

				}
			}
		});
		startRefresh();
	}

	public void requsetNewsList() {
		HashMap<String, Object> requestParams = new HashMap<String, Object>();
		requestParams.put("action", "News/GetNewsThemeList");
		requestParams.put("pageSize", "" + 15);
		requestParams.put("mid", newsModel.getId());
		newsModelAction.setRequestParams(requestParams);
		newsModelAction.execute(isRefresh);
	}


	@Override
	protected void onLoadData() {
		super.onLoadData();
		requsetNewsList();
		// The request is already sent before this check, so with no network the toast only informs
		// the user.
		if (!UIApplication.application.isHasNetWork()) {
			ToastView.showToast(R.string.network_error);
		}
	}

}
