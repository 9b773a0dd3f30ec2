/*
 * Provides the shared screen frame for activities: a title bar with left and right buttons, a
 * pull-to-refresh XListView, an empty-data view, an alert view, a swipe-to-close gesture, back-key
 * handling, slide transitions and Umeng page reporting. Subclasses call the init methods after
 * setContentView and then override hooks. The list's refresh and load-more callbacks run
 * onLoadData; onClickLeft, onKeyBack and clickLoadData return true to replace the default action;
 * onClickRight handles the right button. isRefresh is written here before each load and read by
 * subclasses to choose between replacing and appending rows. Fields stay null until their init
 * method runs, so initView must precede the title setters, initXListView any list call, and
 * initNotDataView any use of alertView or uiNotDataView.
 */
package net.dravator.temp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinainternetthings.listviewrefresh.XListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.umeng.analytics.MobclickAgent;

import net.dravator.dangzeng.R;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.help.Utils;
import net.dravator.temp.view.PageGestureEvent;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UINotDataView;

public abstract class BaseActivity extends FragmentActivity implements
		AdapterView.OnItemClickListener {
	protected PageGestureEvent pageGestureEvent;// 手势事件
	protected XListView listView;// 列表
	protected UIAlertView alertView;// 更新弹出提示View
	protected UINotDataView uiNotDataView;// 没有数据的View
	protected TextView tvTitle;// 标题
	protected RelativeLayout rlTitleLayout;// 头切换
	protected ImageButton btnBack;// 头导航左按钮
	protected ImageButton btnRight;// 头导航右按钮
	/**
	 * Modes for initTitle: 1 shows only the left button, 2 only the right, 3 both, 4 neither.
	 */
	protected final int SHOW_LEFT = 1;// 左按钮显示
	protected final int SHOW_RIGHT = 2;// 右按钮显示
	protected final int SHOW_ALL = 3;// 左右按钮显示
	protected final int SHOW_NULL = 4;// 左右按钮隐藏

	/**
	 * True for a pull refresh and false for load-more; it is set just before onLoadData, so a
	 * subclass's result callback knows whether to clear existing rows.
	 */
	protected boolean isRefresh = false;

	public XListView getListView() {
		return listView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Created here, so initGestureEvent works only after super.onCreate has run.
		pageGestureEvent = new PageGestureEvent(this);
	}

	public void initView() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);

		rlTitleLayout = (RelativeLayout) findViewById(R.id.rlTitleLayout);
		// The skin index picks the default title background; a subclass can override it afterwards
		// with setTitleBackgroundColor or setTitleBackgroundRes.
		rlTitleLayout.setBackgroundResource(Utils
				.getHomeTitleBg(UIApplication.skinIndex));
		btnRight = (ImageButton) findViewById(R.id.btnRight);
		btnBack = (ImageButton) findViewById(R.id.btnBack);

	}

	public void initGestureEvent(View touchView, final Activity activity) {
		pageGestureEvent.setGestureTouchView(touchView,
				new PageGestureEvent.GestureOrientationListener() {

					@Override
					public void orientation(boolean isLeft) {
						// A gesture reported as not left closes the activity with the slide-out
						// transition; a left gesture is ignored.
						if (!isLeft) {
							BaseActivity.finishactivity(activity);
						}
					}
				});
	}

	/**
	 * 显示左按钮
	 * 
	 * @param title
	 * @param leftResid
	 */
	public void showLeftButton(String title, int leftResid) {
		initTitle(title, leftResid, 0, SHOW_LEFT);
	}

	/**
	 * 显示右按钮
	 * 
	 * @param title
	 * @param rightRes
	 */
	public void showRightButton(String title, int rightRes) {
		initTitle(title, 0, rightRes, SHOW_RIGHT);
	}

	/**
	 * 左右按钮都隐藏
	 * 
	 * @param title
	 */
	public void hidenAllButton(String title) {
		initTitle(title, 0, 0, SHOW_NULL);
	}

	/**
	 * 左右按钮都显示
	 * 
	 * @param title
	 * @param leftResid
	 *            左按钮背景
	 * @param rightRes
	 *            右按钮背景
	 */
	public void showAllButton(String title, int leftResid, int rightRes) {
		initTitle(title, leftResid, rightRes, SHOW_ALL);
	}

	public void setTitleBackgroundColor(int color) {
		rlTitleLayout.setBackgroundColor(color);
	}

	public void setTitleBackgroundRes(int resid) {
		rlTitleLayout.setBackgroundResource(resid);
	}

	public void setTitleTextColor(int color) {
		tvTitle.setTextColor(color);
	}

	public void setTitle(String title) {
		tvTitle.setText(title);
	}

	@Override
	protected void onResume() {
		MobclickAgent.onResume(UIApplication.getInstance());
		super.onResume();
	}

	@Override
	protected void onStop() {
		// Pairs with the onResume report; the Umeng pause is sent when the activity stops.
		MobclickAgent.onPause(UIApplication.getInstance());
		super.onStop();
	}

	/**
	 * 初始化头部
	 * 
	 * @param title
	 *            头部标题
	 * @param leftResid
	 *            左按钮资源
	 * @param rigthResid
	 *            右按钮资源
	 * @param showState
	 */
	private void initTitle(String title, int leftResid, int rigthResid,
			int showState) {
		tvTitle.setText(title);
		// Both backgrounds are set whatever the mode; the wrappers pass 0 for an unused button,
		// which clears that button's background.
		btnBack.setBackgroundResource(leftResid);
		btnRight.setBackgroundResource(rigthResid);
		switch (showState) {
		case SHOW_LEFT:
			btnBack.setVisibility(View.VISIBLE);
			btnRight.setVisibility(View.GONE);
			break;
		case SHOW_RIGHT:
			btnRight.setVisibility(View.VISIBLE);
			btnBack.setVisibility(View.GONE);
			break;
		case SHOW_ALL:
			btnRight.setVisibility(View.VISIBLE);
			btnBack.setVisibility(View.VISIBLE);
			break;
		case SHOW_NULL:
			btnRight.setVisibility(View.GONE);
			btnBack.setVisibility(View.GONE);
			break;
		}

		btnBack.setOnClickListener(new View.OnClickListener() { // 左按钮点击事件

					@Override
					public void onClick(View v) {
						// onClickLeft returning true means the subclass handled the click and the
						// activity stays open.
						boolean isCallBack = onClickLeft();
						if (!isCallBack) {// 调用系统回退
							finishactivity(BaseActivity.this);
						}
					}
				});

		btnRight.setOnClickListener(new View.OnClickListener() { // 右按钮点击事件

					@Override
					public void onClick(View v) {
						onClickRight();
					}
				});
	}

	public void unregisterOnScrollListener() {
		listView.setOnScrollListener(null);
	}

	public void initXListView() {
		listView = (XListView) findViewById(R.id.listView);
		// With pauseOnScroll false and pauseOnFling true, image loading pauses only while the list
		// flings.
		listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader
				.getInstance(), false, true));
		// The activity itself is the default item listener; subclasses may replace it through
		// getListView.
		listView.setOnItemClickListener(this);
		listView.setDivider(null);
		listView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// A pull refresh loads without checking the network; only load-more checks it
				// first.
				isRefresh = true;
				onLoadData();
			}

			@Override
			public void onLoadMore() {
				if (UIApplication.getInstance().isHasNetWork()) {
					isRefresh = false;
					onLoadData();
				} else {
					// Without a network the footer is stopped at once and isRefresh is left
					// unchanged.
					listView.stopLoadMore();
					alertView
							.show(R.drawable.network_error, R.string.network_error);
				}
			}
		});
	}

	protected void onLoadData() {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
	}

	public void initNotDataView() {
		uiNotDataView = (UINotDataView) findViewById(R.id.uiNotDataView);
		alertView = (UIAlertView) findViewById(R.id.alertView);
		uiNotDataView.setClickLoadListener(new UINotDataView.IClickLoadListener() {

			@Override
			public void load() {
				// If a subclass's clickLoadData returns true, it takes over the tap. Otherwise a
				// refresh starts when online; when offline, the alert shows and the empty view
				// stays visible.
				if (!clickLoadData()) {
					if (UIApplication.application.isHasNetWork()) {
						uiNotDataView.gone();
						startRefresh();// 刷新
					} else {
						alertView.show(R.drawable.network_error,
								R.string.network_error);
						uiNotDataView.show();
					}
				}
			}

		});
	}

	/**
	 * 首次加载时，如没有数据则开始刷新
	 * 
	 * @param baseAdapter
	 */
	public void loadData(BaseAdapter baseAdapter) {
		// A null adapter, or one that already has rows, starts nothing; only an empty adapter
		// triggers the first refresh.
		if (baseAdapter != null && baseAdapter.getCount() == 0) {
			startRefresh();
		}
	}

	/**
	 * 点中数据加载按钮时执行的自定义操作
	 * 
	 * @return false：执行默认的startRefresh();
	 */
	public boolean clickLoadData() {
		return false;
	}

	/**
	 * 开始刷新
	 */
	public void startRefresh() {
		listView.startPullRefresh();
	}

	/**
	 * 结束刷新
	 */
	public void stopRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
	}

	/**
	 * 显示或隐藏加载更多
	 * 
	 * @param hasLoadMore
	 */
	public void showLoadMore(boolean hasLoadMore) {
		if (hasLoadMore) {
			listView.showLoadMore();
		} else {
			listView.hideLoadMore();
		}
	}

	/**
	 * 为列表适配数据
	 * 
	 * @param baseAdapter
	 */
	public void setAdater(BaseAdapter baseAdapter) {
		listView.setAdapter(baseAdapter);
	}

	public boolean hasNoData(BaseAdapter baseAdapter) {
		// Returns false for a null adapter, so a missing adapter never counts as empty.
		if (baseAdapter != null && baseAdapter.getCount() < 1) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 左按钮点击事件
	 */
	public boolean onClickLeft() {
		return false;
	}

	/**
	 * 右按钮点击事件
	 */
	public void onClickRight() {

	}

	/**
	 * 叠加实现过渡动画跳转到指定的Activity，效果是指定的Activity滑入
	 * 
	 * @param context
	 * @param cls
	 * @param extraData
	 *            附加数据
	 */
	public static void launcher(Context context, Class<?> cls, Bundle extraData) {
		Intent intent = new Intent(context, cls);
		if (extraData != null) {
			intent.putExtras(extraData);
		}
		// The context must be an Activity, since the transition call casts it; push_left_in slides
		// the new screen in.
		context.startActivity(intent);
		((Activity) context).overridePendingTransition(R.anim.push_left_in,
				R.anim.push_out);
	}

	/**
	 * 关闭Activity
	 * 
	 * @param context
	 */
	public static void finishactivity(Context context) {
		((Activity) context).finish();
		((Activity) context).overridePendingTransition(0, R.anim.push_right_out);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is always consumed here: if onKeyBack returns true the activity stays open,
		// otherwise it closes with the slide-out animation. Other keys go to the framework.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			boolean isCallBack = onKeyBack(keyCode, event);
			if (!isCallBack) {// 调用系统回退
				finishactivity(this);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public boolean onKeyBack(int keyCode, KeyEvent event) {
		return false;
	}

}
