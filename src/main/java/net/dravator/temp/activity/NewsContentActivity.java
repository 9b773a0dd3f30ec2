/*
 * Shows one news article: the id, action and optional moduleType from the intent go to
 * NewsDetailAction, and the HTML of the result is loaded into the local web view. While loading, a
 * progress bar replaces the retry text. On failure or with no network the text becomes visible,
 * and tapping it calls loadContent again. Sharing uses the loaded newsDetailModel.
 */
package net.dravator.temp.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.NewsDetailAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.NewsDetailModel;
import net.dravator.temp.bean.NewsDetailModelList;
import net.dravator.temp.help.ShareUtil;
import net.dravator.temp.view.BaseLocalWebView;
import net.dravator.temp.view.UIAlertView;

/**
 * 新闻正文: 按 id、action、moduleType 取稿件, 用新闻模板显示, 可分享; 加载失败时点击重试
 */
public class NewsContentActivity extends BaseActivity {

	private String id;
	private String action;
	private String moduleType;
	private BaseLocalWebView localWebView;
	private ProgressBar loadBar;
	private TextView tvClickLoad;
	private NewsDetailAction newsDetailAction;
	private NewsDetailModel newsDetailModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_content_activity);
		Bundle bundle = getIntent().getExtras();
		id = bundle.getString("id");
		action = bundle.getString("action");
		// A missing moduleType becomes an empty string, so the detail request is not given null
		// for it.
		moduleType = bundle.getString("moduleType") == null ? "" : bundle.getString("moduleType");
		super.initView();
		showLeftButton(bundle.getString("title"), R.drawable.white_back_default);
		localWebView = (BaseLocalWebView) findViewById(R.id.localWebView);
		loadBar = (ProgressBar) findViewById(R.id.loadBar);
		alertView = (UIAlertView) findViewById(R.id.alertView);
		tvClickLoad = (TextView) findViewById(R.id.tvClickLoad);
		tvClickLoad.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				loadContent();
			}
		});
		newsDetailAction = new NewsDetailAction(this);
		newsDetailAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
				tvClickLoad.setVisibility(View.GONE);
				loadBar.setVisibility(View.VISIBLE);
			}

			@Override
			public void onPostExecute() {
				loadBar.setVisibility(View.GONE);
				Object object = newsDetailAction.getData();
				// A null result, or one without data, counts as a failure and offers the retry
				// text again.
				if (object != null && ((NewsDetailModelList) object).getData() != null) {
					newsDetailModel = ((NewsDetailModelList) object).getData();
					localWebView.loadHtml(newsDetailModel.getNews_detail());
					// The title is kept while the right button changes to share; newsDetailModel
					// is set just before, so the share button appears only once there is an
					// article to share.
					showAllButton(tvTitle.getText().toString(), R.drawable.white_back_default, R.drawable.share_white);
				} else {
					tvClickLoad.setVisibility(View.VISIBLE);
				}
			}
		});
		loadContent();
	}

	private void loadContent() {
		if (UIApplication.application.isHasNetWork()) {
			newsDetailAction.loadNewsDetail(id, localWebView, action, moduleType);
		} else {
			tvClickLoad.setVisibility(View.VISIBLE);
			alertView.show(R.drawable.network_error, R.string.network_error);
		}
	}

	@Override
	public void onClickRight() {
		super.onClickRight();
		ShareUtil.getStance(this).shareDetailNews(newsDetailModel, id);
	}
}
