/*
 * Shows one item's detail as a list header above a pull-to-refresh, paged list of its comments,
 * and lets the user post comments or reply to one. Three separate PodCastAction instances each
 * have their own listener: the detail action fills the adapter header, the list action fills or
 * extends the adapter rows, and the comment action submits text and, on success, re-runs the list
 * action as a refresh. The themeId from the launching intent, the isRefresh flag and powerAdapter
 * are shared across these callbacks. initWidget needs listView, so it must run after
 * initXListView.
 */
package net.dravator.temp.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.ArrayList;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.PodCastAction;
import net.dravator.temp.adapter.RecommentAdapter;
import net.dravator.temp.adapter.ShowAdapter;
import net.dravator.temp.bean.CommentModel;
import net.dravator.temp.bean.ShootDetailModle;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.view.PageGestureEvent;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UICommentInputView;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * 
 * @ClassName: PodCastDetailActivity
 * @PackageName: net.dravator.temp.activity
 * @Description: 问政详情及评论
 */

public class PodCastDetailActivity extends BaseActivity implements
		View.OnClickListener,RecommentAdapter.IRecommentListener  {

	/**
	 * Read in initWidget from the "themeId" extra, then passed to the adapter and to every detail,
	 * list and submit request.
	 */
	private String themeId;// 详情标记服务器要求

	private PodCastAction podDetailAction;
	private PodCastAction podCommentAction;
	private PodCastAction podCommentListAction;
	private UICommentInputView uiCommentView;
	private ImageView btnPlay;
	private ShootDetailModle shootDetailModle;
	private UIAlertView alertView;
	private ImageButton itbnBrowser;
	private ImageButton ibtnInput;

    ShowAdapter powerAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.comment_layout);
		super.onCreate(savedInstanceState);
		super.initView();
		super.showLeftButton("问政详情", R.xml.detail_back_click);
		super.setTitleTextColor(Color.parseColor("#121212"));
		super.setTitleBackgroundRes(R.drawable.list_default);
		// The list view has to exist before initWidget sets its divider and adapter.
		super.initXListView();
		initWidget();
		listView.setPullRefreshEnable(true);
	}

	/**
	 * initWidget reads the same "themeId" key back, so the two keys must stay equal.
	 */
	public static void detailLauncher(Context context, String themeId) {
		Bundle extra = new Bundle();
		extra.putString("themeId", themeId);
		launcher(context, PodCastDetailActivity.class, extra);
	}

	public void initWidget() {
		// getExtras() returns null for an intent with no extras, so starting this activity without
		// detailLauncher makes this line throw.
		themeId = getIntent().getExtras().getString("themeId");
		alertView = (UIAlertView) findViewById(R.id.alertView);
		listView.setDivider(getResources().getDrawable(R.drawable.comment_list_line));
		listView.setDividerHeight(1);
		uiCommentView = (UICommentInputView) findViewById(R.id.uiCommentView);
		ibtnInput = (ImageButton) findViewById(R.id.ibtnInput);
		ibtnInput.setOnClickListener(this);
		// While the input panel is open, the input and back buttons are unclickable. A submit
		// shows sending progress, and podCommentAction's listener handles the reply.
		uiCommentView.setCommentViewVisiableListener(new UICommentInputView.IcommentViewVisiableListener() {

			@Override
			public void showState(boolean isShow) {
				if (isShow) {
					disableView();
				} else {
					enableView();
				}
			}

			@Override
			public void submit(String content) {
				alertView.showProgress(R.string.status_sending);
				podCommentAction.submitPodCastComment(themeId, content);
			}

		});

        powerAdapter = new ShowAdapter(this,themeId,false);
        powerAdapter.setIRecommentListener(this);
		super.setAdater(powerAdapter);
		PageGestureEvent pageGestureEvent = new PageGestureEvent(this);
		// An orientation of false closes the activity, but only while the comment panel is hidden.
		pageGestureEvent.setGestureTouchView(listView,
				new PageGestureEvent.GestureOrientationListener() {

					@Override
					public void orientation(boolean orientation) {
						if (orientation == false
								&& uiCommentView.isShow() == false) {
							finishactivity(PodCastDetailActivity.this);
						}
					}
				});

		podDetailAction = new PodCastAction(this);
		podDetailAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute() {
				// With null data, no header is added and the list shows comments only.
				Object obj = podDetailAction.getData();
				if (obj != null) {
					shootDetailModle = (ShootDetailModle) obj;
                    powerAdapter.addHeadView(shootDetailModle);
                    listView.showHeadView();
				}
			}
		});

		podCommentAction = new PodCastAction(this);
		podCommentAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {
				disableView();
			}

			@Override
			public void onPostExecute() {
				Object obj = podCommentAction.getData();
				if (obj != null) {
					StatusModel status = (StatusModel) obj;
					// 2002: comment submitted successfully
					if (2002 == status.getStatus()) {
						uiCommentView.submitFinish();
						alertView.show(R.drawable.request_success,
								status.getData());
						// isRefresh is set before the reload, and the list listener passes it to
						// addAll, so the reload is a refresh and not a next-page append.
						isRefresh = true;
						podCommentListAction.execute(isRefresh);
					} else {
						alertView.show(R.drawable.network_error,
								status.getData());
					}
				} else {
					// A null result hides the alert, which also clears the sending progress shown
					// in submit.
					alertView.setVisibility(View.GONE);
				}
				// This runs for every outcome and undoes the disableView call from onPreExecute,
				// so the buttons never stay locked.
				enableView();
				stopRefresh();
			}
		});

		podCommentListAction = new PodCastAction(this);
		podCommentListAction.setTaskListener(new BaseAction.TaskListener() {

			@Override
			public void onPreExecute() {

			}

			@Override
			public void onPostExecute() {
				// Stopping the refresh first ends the indicator even when the page is null or
				// empty.
				stopRefresh();
				ArrayList<Object> list = (ArrayList<Object>) podCommentListAction
						.getData();
				if (list != null) {
					int size = list.size();
					// An empty or null page turns load-more off. For example, a refresh that
					// returns 0 items hides the footer.
					if (size > 0) {
                        powerAdapter.addAll(list, isRefresh);
						boolean hasNextPage = podCommentAction
								.hasNextPage(list.size());
						showLoadMore(hasNextPage);
					} else {
						showLoadMore(false);
					}
				} else {
					showLoadMore(false);
				}
			}
		});

		super.startRefresh();
	}

	/**
	 * 评论框点击后操作不可点
	 */
	public void disableView() {
		ibtnInput.setClickable(false);
		btnBack.setClickable(false);
	}

	/**
	 * 评论框收回后操作恢复可点击
	 */
	public void enableView() {
		ibtnInput.setClickable(true);
		btnBack.setClickable(true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the onPageEnd/onPause calls in onPause, so each visible period is counted
		// once.
		AnalyticsAgent.onPageStart(this, this.getClass().getName());
		AnalyticsAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(this, this.getClass().getName());
		AnalyticsAgent.onPause(this);
	}

	@Override
	protected void onLoadData() {
		// Points the detail and list requests at themeId, then runs the list action with the
		// current isRefresh value.
		super.onLoadData();
		String detailUrl = "News/GetDetail";
		podDetailAction.getPodCastDetail(themeId, detailUrl);
		podCommentListAction.getPodCastCommentList(themeId);
		podCommentListAction.execute(isRefresh);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.ibtnInput:
			uiCommentView.show();
			break;

		}
	}

	@Override
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		// Back handling goes entirely to the comment panel, and its result is returned unchanged.
		return uiCommentView.back();
	}

    /**
     * 点评
     * @param commentModel
     */
    @Override
    public void recommentNews(CommentModel commentModel) {
        // A reply takes the author's nickname as its target and opens the input panel. The submit
        // callback still posts under the same themeId.
        String nickName = commentModel.getNickName();
        System.out.println(nickName);
        uiCommentView.setToUser(nickName);
        uiCommentView.show();
    }

    /**
     * 点赞
     * @param commentId
     * @param position
     * @param v
     */
    @Override
    public void upComment(String commentId, int position, View v) {

    }
}
