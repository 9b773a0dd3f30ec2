/*
 * Shows the comment list for one news item, or the user's own comments, and lets the user post a
 * comment, reply to another user or up-vote a comment. onCreate reads the launch extras and calls
 * initWidget, which picks the row adapter and wires one CommentAction whose single task listener
 * handles both list loads and submissions by checking getDoType. A successful submit switches the
 * same action back to list mode and reruns it as a refresh, so the new comment shows once the list
 * reloads. Up-votes use a separate RequestAction per tap and update the tapped row in place.
 */
package net.dravator.temp.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.ab.base.adapter.PowerAdapter;

import java.util.ArrayList;

import net.dravator.dangzeng.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.CommentAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.adapter.RecommentAdapter;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.CommentModel;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.StatusModel;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.dialog.ToastView;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UICommentInputView;
import net.dravator.temp.view.UINotDataView;

import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * 评论列表界面
 * 
 *
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener,RecommentAdapter.IRecommentListener {

	private UINotDataView uiNotDataView;
	private UIAlertView alertView;
	private CommentAction commentAction;
	
	private ImageButton ibtnInput;
	private ImageView ivNotComment;
	private UICommentInputView uiCommentView;	
	private String newsId;
	private PowerAdapter<CommentModel> powerAdapter;
	private boolean isMyComment = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before the base onCreate and initView run, and the list, empty view
		// and gestures are set up before initWidget.
		setContentView(R.layout.comment_layout);
		super.onCreate(savedInstanceState);
		super.initView();
		this.initXListView();
		this.initNotDataView();
		this.initGestureEvent(listView, this);
		
		// commentLauncher(ctx, newsId) puts no "isMyComment" key, and Bundle.getBoolean then
		// yields false, so that launch gets the normal comment title.
		isMyComment = getIntent().getExtras().getBoolean("isMyComment");
		if(!isMyComment){
			super.showLeftButton("评  论",R.xml.detail_back_click);
		}else{
			super.showLeftButton("我的评论",R.xml.detail_back_click);
		}
		
		super.setTitleTextColor( Color.parseColor("#121212"));
		super.setTitleBackgroundRes( R.drawable.list_default);		
		this.initWidget();
	}
	
	/**
	 * 显示评论列表页
	 * @param ctx
	 * @param newsId
	 */
	public static void commentLauncher(Context ctx,String newsId){	
		Bundle bundle = new Bundle();
		bundle.putString("newsId", newsId);		
		launcher(ctx,CommentActivity.class,bundle);
	}
	
	public static void commentLauncher(Context ctx,Bundle bundle){						
		launcher(ctx,CommentActivity.class,bundle);
	}
	
	/**
	 * 显示评论列表页
	 * @param ctx
	 * @param newsId
	 * @param isMyComment
	 */
	public static void commentLauncher(Context ctx,String newsId,boolean isMyComment){
		// The flag key is written only when true; the false case reuses the two-argument launcher.
		if(!isMyComment){
			commentLauncher(ctx,newsId);
		}else{
			Bundle bundle = new Bundle();
			bundle.putString("newsId", newsId);		
			bundle.putBoolean("isMyComment", true);
			launcher(ctx,CommentActivity.class,bundle);
		}		
	}
	
	public void initWidget(){		
		newsId = getIntent().getExtras().getString("newsId");
		// className is optional; when present, its resolved class is handed to the input view as
		// the login screen.
		String className = getIntent().getExtras().getString("className");
		isMyComment = getIntent().getExtras().getBoolean("isMyComment");
		alertView = (UIAlertView) findViewById(R.id.alertView);		
		listView.setDivider(getResources().getDrawable(R.drawable.comment_list_line));
		listView.setDividerHeight(1);
		ivNotComment = (ImageView) findViewById(R.id.ivNotComment);
				
		uiCommentView = (UICommentInputView) findViewById(R.id.uiCommentView);
		if(!TextUtils.isEmpty(className)){
			uiCommentView.setLoginActivity(Reflection.getClass(className));
		}		
		ibtnInput = (ImageButton) findViewById(R.id.ibtnInput);
		ibtnInput.setOnClickListener(this);
		
		// The own-comment list is read-only, so the whole comment bar is hidden.
		if(isMyComment){
			//隐藏评论栏
			findViewById(R.id.rlCommentBarLayout).setVisibility(View.GONE);
		}
		
		// While the input panel is visible, the input button and back button stay unclickable;
		// submitting shows a progress alert and sends through the shared CommentAction.
		uiCommentView.setCommentViewVisiableListener(new UICommentInputView.IcommentViewVisiableListener() {			
			@Override
			public void showState(boolean isShow) {
				if(isShow){
					disableView();
				}else{
					enableView();
				}
			}
			
			@Override
			public void submit(String content) {
				alertView.showProgress(R.string.status_sending);
				commentAction.submitComment(content, newsId);
			}
		});
		
		if(isMyComment){
			this.setTitleBackgroundColor(getResources().getColor(R.color.home_title_bg));
			btnBack.setBackgroundResource(R.drawable.detail_white_back_click);
			this.setTitleTextColor(getResources().getColor(R.color.white));
			// Layout ids and field names pair by index: tvDate gets "datetime" and tvContent gets
			// "content", so both arrays must keep the same order and length.
			powerAdapter = new PowerAdapter<CommentModel>(this, R.layout.comment_my_item_layout,new int[] { R.id.tvDate, R.id.tvContent }, CommentModel.class,
					new String[] { "datetime", "content" }
					) {

			};
			
		}else{			
			powerAdapter = new RecommentAdapter(this, R.layout.comment_item_layout,new int[] { R.id.tvNickName, R.id.tvDate, R.id.tvContent,R.id.ivHead }, CommentModel.class,
					new String[] { "nickName", "datetime", "content","imgUrl" }
					) {

			};
			
			((RecommentAdapter)powerAdapter).setIRecommentListener(this);
		}											
		super.setAdater(powerAdapter);
		
		uiNotDataView = (UINotDataView) findViewById(R.id.uiNotDataView);
		
		commentAction = new CommentAction(this);
		commentAction.setTaskListener(new BaseAction.TaskListener() {
			
			@Override
			public void onPreExecute() {		
				disableView();
			}

			@Override
			@SuppressWarnings("unchecked")
			public void onPostExecute() {
				enableView();
				int len = 0;
				Object object = commentAction.getData();
				if(object != null){
					// 2: 提交评论
					if(2 == commentAction.getDoType()){
						StatusModel result = (StatusModel) object;
						// Status 2002 is treated as success; isRefresh is set before the list
						// reload so the adapter is cleared and refilled rather than appended to.
						if(2002 == result.getStatus()){
							isRefresh = true;
							uiCommentView.submitFinish();
							BeHaviorUtils.customEventStatistics(CommentActivity.this,
									newsId, "009", "评论");
							//评论成功
							alertView.show(R.drawable.request_success,result.getData());
							commentAction.setDoCommentListType(newsId);
							commentAction.execute(isRefresh);
						}else{
							//评论失败
							alertView.show(R.drawable.network_error, result.getData());
						}
						
						
					}else{					
						ArrayList<CommentModel> listResult = (ArrayList<CommentModel>) object;				
						if(listResult != null){
							// len stays 0 for a null or empty list, so hasNextPage(0) decides
							// whether load-more is shown, and existing rows are left untouched.
							len = listResult.size();
							if( len> 0){
								ivNotComment.setVisibility(View.GONE);
								if(isRefresh){
									powerAdapter.clear();
								}
								powerAdapter.addAll(listResult,isRefresh);
							}
						}
						showLoadMore(commentAction.hasNextPage(len));
					}
				}else{	

					// A null result means the task produced nothing; for a list load, load-more is
					// turned off.
					if(2 == commentAction.getDoType()){
						//评论失败
						alertView.show(R.drawable.network_error, R.string.status_comment_fail);						
					} else{
						showLoadMore(false);
						if(isRefresh){
							// The "no comment" image is shown only on a refresh that failed, and
							// only when hasNoData says so.
							if(hasNoData(powerAdapter)){
								ivNotComment.setVisibility(View.VISIBLE);
							}
						}
					}
				
				}
				
				//停止刷新下接数据
				stopRefresh();
			}
			
		});
		this.loadData(powerAdapter);
	}
	
	/**
	 * Called around each CommentAction task and while the input panel is open, blocking a second
	 * tap from the input or back buttons mid-operation.
	 */
	public void disableView(){
		ibtnInput.setClickable(false);
		btnBack.setClickable(false);
	}
	
	public void enableView(){
		ibtnInput.setClickable(true);
		btnBack.setClickable(true);
	}
	
	@Override
	protected void onLoadData() {
		super.onLoadData();		
		ivNotComment.setVisibility(View.GONE);
		if(UIApplication.application.isHasNetWork()){
			uiNotDataView.gone();
			if(isMyComment){
				commentAction.setDoMyCommentListType(newsId);
			}else{
				commentAction.setDoCommentListType(newsId);
			}
			commentAction.execute(isRefresh);
		}else{
			// Without network no request is sent; the refresh indicator is stopped and the
			// empty-data view appears only if hasNoData reports the adapter empty.
			stopRefresh();//停止下接刷新
			alertView.show(R.drawable.network_error, R.string.network_error);
			if(hasNoData(powerAdapter)){				
				uiNotDataView.show();
			}
			
		}		
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.ibtnInput){
			uiCommentView.show();
		}
	}
	
	@Override
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		// The input view's back() result is returned unchanged to the base key handling.
		return uiCommentView.back();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page start and end are reported under the class name, paired with onPause.
		AnalyticsAgent.onPageStart(this, getClass().getName());
		AnalyticsAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(this, getClass().getName());
		AnalyticsAgent.onPause(this);
	}

	@Override
	public void recommentNews(CommentModel info) {
		// The tapped comment's nickname becomes the reply target before the input panel opens.
		String toUser = info.getNickName();
		System.out.println(toUser);
		uiCommentView.setToUser(toUser);
		uiCommentView.show();
	}
	
	@Override
	public void upComment(final String commentId,final int position, final View v) {
		final RequestAction upAction = new RequestAction(this);
		RequestpPara para = new RequestpPara();
		// Each tap builds a new request with action "news/UpComment" and the comment id, parsed
		// into a StatusModel.
		para.getPara().put("action", "news/UpComment");
		para.getPara().put("id", commentId);		
		para.setTargetClass(StatusModel.class);
		upAction.setRequestpPara(para);
		upAction.setTaskListener(new BaseAction.TaskListener() {
			
			@Override
			public void onPreExecute() {
			}
			
			@Override
			public void onPostExecute() {
				Object object = upAction.getData();
				if(object != null){
					StatusModel status = (StatusModel) object;
					// On 2002 the up-vote is stored under "Recomment:" plus the id, and the row's
					// upNum string is bumped in place, e.g. "5" parses to 5, becomes 6, stored as
					// "6"; a non-numeric upNum makes parseInt throw.
					if(status.getStatus() == 2002){
						//赞成功
						SharedPreferencesBase.getInstance(getApplicationContext()).saveParams("Recomment:"+commentId, true);
						CommentModel info = powerAdapter.getItem(position);
						int upNum = Integer.parseInt(info.getUpNum()) + 1;
						info.setUpNum(upNum + "");
						powerAdapter.notifyDataSetChanged();
					}
					// The server message is toasted whatever the status, as long as data came
					// back.
					ToastView.showToast(status.getMsg());
				}
				// The tapped view is enabled again in every outcome, including a null result.
				v.setEnabled(true);
			}
		});
		upAction.execute(true);	
	}
	
}
