/*
 * Runs the main home screen: an image carousel on top, a grid of column entries below, a weather
 * button on the left and sliding menus on both sides. Grid entries come from the application param
 * "homeItems" when present, else from a "Jiugongge" request, and in both paths only entries with
 * vip 0 are collected into noVipList and shown. Weather is requested only with a network and fills
 * the left button. onResume reloads everything when UIMainApplication.isChangeApp is set, and
 * after any pause rebuilds the grid by user level; onDestroy clears a level-2 user's stored login.
 */
package net.dravator.main.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.view.slidingmenu.SlidingFragmentActivity;
import com.ab.view.slidingmenu.SlidingMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.adapter.IndexGirdAdapter;
import net.dravator.main.application.UIMainApplication;
import net.dravator.main.common.TemplateLogic;
import net.dravator.main.fragment.LeftMenuFragment;
import net.dravator.main.fragment.RightMenuFragment;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.ShowLinkedModelAction;
import net.dravator.temp.action.WeatherAction;
import net.dravator.temp.adv.LargeSlideControl;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.bean.WeatherModel;
import net.dravator.temp.common.ExitAppEvent;
import net.dravator.temp.common.MyLocationUtil;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.push.GexinSdkInit;
import net.dravator.temp.update.UpdateApkVerUtil;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class HomeActivity extends SlidingFragmentActivity implements
		LargeSlideControl.CallBackRequestWebDataListener, LargeSlideControl.CallBackViewPagerOnclickListener {

	private LargeSlideControl largeSlideControl;
	private ShowLinkedModelAction homeItemAction;
	private GridView homeView;
	private IndexGirdAdapter indexGirdAdapter;
	private TextView btnLeft, btnRight,tvTitle;
	private LeftMenuFragment leftMenuFragment;
	private RightMenuFragment rightMenuFragment;
	public SlidingMenu menu;
	private UpdateApkVerUtil updateApkVerUtil ;
	/**
	 * Visible grid entries, built by initNoVipList; it only appends, so it has to be emptied
	 * before entries are collected again.
	 */
	private List noVipList = new ArrayList<>();
	/**
	 * Set by onPause and never reset, so every resume after the first pause rebuilds the grid in
	 * onResume.
	 */
	private boolean isPause = false;

	private MyLocationUtil locationUtil ;
	private WeatherAction weatherAction;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_activity);
		locationUtil = new MyLocationUtil(HomeActivity.this);
		// Location tracking starts here and is stopped in onDestroy via stopListener.
		locationUtil.startLocation();
		GexinSdkInit.geXinSdkinit(HomeActivity.this);

		UIApplication.getInstance().setHasOpenApp(true);
		
		// initView must run first: initData, adaptAdvLayout and the grid setup below use the views
		// it looks up.
		initView();
		
		initData();

		adaptAdvLayout();

		initSldingMenu();
	
		homeView.setAdapter(indexGirdAdapter);
		homeView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ShowLinkedModel info = (ShowLinkedModel) indexGirdAdapter.getItem(position);
				// Grid taps and left-menu choices both open the entry with
				// TemplateLogic.skipToTemplate and the same third argument, 1.
				TemplateLogic.skipToTemplate(HomeActivity.this,info,1);
			}
		});

	}

	public void initSldingMenu() {
		// 设置slding menu的属性值
		menu = getSlidingMenu();
		menu.setMode(SlidingMenu.LEFT_RIGHT);
		// 设置触摸屏幕的模式
		menu.setTouchModeAbove(0);
		menu.setShadowWidthRes(mobile.xinhuamm.ui.R.dimen.shadow_width);
		menu.setShadowDrawable(net.dravator.dangzeng.R.drawable.shadow);

		// 设置滑动菜单视图的宽度
		menu.setBehindOffsetRes(mobile.xinhuamm.ui.R.dimen.slidingmenu_offset);
		// 设置渐入渐出效果的值
		menu.setFadeDegree(0.35f);
		setBehindContentView(net.dravator.dangzeng.R.layout.left_menu);

		rightMenuFragment = new RightMenuFragment();

		menu.setSecondaryMenu(net.dravator.dangzeng.R.layout.right_menu);

		leftMenuFragment = new LeftMenuFragment();
		leftMenuFragment.setItemChangeListener(new LeftMenuFragment.ItemChangeListener() {
			@Override
			public void onItemChange(ShowLinkedModel model) {
				// The menu is closed first so the content is showing when the chosen entry opens.
				menu.showContent();
				TemplateLogic.skipToTemplate(HomeActivity.this, model, 1);
			}
		});
		getSupportFragmentManager().beginTransaction()
				.replace(net.dravator.dangzeng.R.id.left_menu_frame, leftMenuFragment)
				.replace(net.dravator.dangzeng.R.id.right_menu_frame, rightMenuFragment).commit();
		updateApkVerUtil = new UpdateApkVerUtil();
		// Building the menus also starts the automatic version check for an app update.
		updateApkVerUtil.autoUpdateVerCheck(this);
	}

	
	
	
	private void initData() {
		indexGirdAdapter = new IndexGirdAdapter(this);
		// A list already stored under "homeItems" is used as is; the network request runs only
		// when it is absent or empty.
		List homeItems = (List) UIApplication.application.getParam("homeItems");
		if (homeItems != null && homeItems.size() > 0) {
			indexGirdAdapter.clear();
			initNoVipList(homeItems);
			indexGirdAdapter.addList(noVipList);
			indexGirdAdapter.notifyDataSetChanged();
		} else {		
			homeItemAction = new ShowLinkedModelAction(this);
			homeItemAction.setTaskListener(new BaseAction.TaskListener() {

				@Override
				public void onPreExecute() {
				}

				@Override
				public void onPostExecute() {
					// Runs when the request finishes; a null result or an empty list leaves the
					// grid unchanged.
					Object object = homeItemAction.getData();
					if (object != null) {
						List allItem = ((ArrayList) object);
						if (allItem != null && allItem.size() != 0) {
							indexGirdAdapter.clear();
							initNoVipList(allItem);
							indexGirdAdapter.addList(noVipList);
							indexGirdAdapter.notifyDataSetChanged();
						}
					}
				}
			});
			onLoadData();
		}
		// Without a network no weather request is made and the left button keeps whatever the
		// layout gave it.
		if(UIApplication.application.isHasNetWork()) {
			weatherAction = new WeatherAction(this);
			weatherAction.setTaskListener(new BaseAction.TaskListener() {

				@Override
				public void onPreExecute() {
				}

				@Override
				public void onPostExecute() {
					Object object = weatherAction.getData();
					if (object != null) {
						ArrayList<WeatherModel> arrayList = (ArrayList<WeatherModel>) object;
						if (arrayList != null
								&& arrayList.size() > 0) {
							// Only the first entry is shown; the whole list is stored under
							// "weather".
							WeatherModel weatherItemEntity = arrayList.get(0);
							setCurrentWeather(weatherItemEntity);
							UIApplication.application.setParam(
									"weather", arrayList);
							btnLeft.setEnabled(true);
						}
					}
				}
			});
			weatherAction.getWeatherinfo();
		}

	}
	public void initNoVipList(List allItem) {
		// Entries that aren't ShowLinkedModel are skipped; of the rest, only vip 0 is kept.
		// Example: three models with vip 0, 1, 0 add two entries.
		for (Object o: allItem) {
			if (o instanceof ShowLinkedModel) {
				ShowLinkedModel info = (ShowLinkedModel) o;

				if (info.getVip() == 0) {
					noVipList.add(info);
				}
			}
		}



	}

	public void setCurrentWeather(WeatherModel weatherItemEntity) {
		setWeatherImg(btnLeft, weatherItemEntity.getWeather());
		btnLeft.setText(weatherItemEntity.getTemp());
	}

	private static final String DUOYUN = "多云";
	private static final String YIN = "阴";
	private static final String YU = "雨";
	private static final String XUE = "雪";
	private static final String QING = "晴";

	/**
	 * Picks the icon by the first match in this order: cloudy, rain, snow, overcast, sunny, so
	 * "多云转晴" gets the cloudy icon and "雨夹雪" the rain icon; text matching none sets no icon.
	 */
	public void setWeatherImg(TextView weatherImg, String weather) {
		Drawable img = null;
		if (weather.contains(DUOYUN)) {
			img = getResources().getDrawable(R.drawable.weather_duoyun);
		} else if (weather.contains(YU)) {
			img = getResources().getDrawable(R.drawable.weather_dayu);
		} else if (weather.contains(XUE)) {
			img = getResources().getDrawable(R.drawable.weather_xue);
		} else if (weather.contains(YIN)) {
			img = getResources().getDrawable(R.drawable.weather_yin);
		} else if (weather.contains(QING)) {
			img = getResources().getDrawable(R.drawable.weather_qing);
		}
		if (img != null) {
			// setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
			// own minimum size.
			img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
		}
		weatherImg.setCompoundDrawables(img, null, null, null);
	}

	private void adaptAdvLayout() {
		Display display = getWindowManager().getDefaultDisplay();
		int width = display.getWidth();
		// Makes the carousel 3/5 as tall as the screen is wide; width / 5 is integer division, so
		// a 1080 px width gives 216 * 3 = 648 and 1084 gives 648 too.
		double height = width / 5 * 3;
		largeSlideControl.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT, (int) height));
	}

	/**
	 * 数据初始化view
	 *
	 */
	private void initView() {
		largeSlideControl = (LargeSlideControl) findViewById(R.id.adv);
		homeView = (GridView) findViewById(R.id.mainView);
		
		ImageView img = new ImageView(this);
		img.setBackgroundResource(R.drawable.home_big_bg);


		img.setScaleType(ImageView.ScaleType.FIT_XY);
		// This background image is added to the carousel's pager before the listeners are set and
		// execute runs.
		largeSlideControl.getViewPager().addView(img);

		btnLeft = (TextView) findViewById(R.id.btnBack);
		btnLeft.setBackgroundResource(R.drawable.local_icon);
		btnLeft.setEnabled(true);
		// Hidden until onResume reads the "LocalAppSwitch" preference, where 0 keeps it hidden and
		// any other value shows it.
		btnLeft.setVisibility(View.GONE);
		btnLeft.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LocalActivity.launcher(HomeActivity.this, LocalActivity.class, null);
			}
		});
		
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(com.dova.dac.R.string.app_name);
		
		
		btnRight = (TextView) findViewById(R.id.btnRight);
		btnRight.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showSecondaryMenu();
			}
		});

		largeSlideControl.setCallBackRequestWebDataListener(this);
		largeSlideControl.setViewPagerOnclickListener(this);
		// The carousel calls requestAdvData for its items and callback on a tap, so both listeners
		// are set before execute.
		largeSlideControl.execute();
	}

	/*
	 * 加载首页栏目数据
	 */
	public void onLoadData() {
		HashMap<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("action", "General/GetShowByKey");
		parameter.put("key", "Jiugongge");
		homeItemAction.setRequestParams(parameter);
		// The result comes back through the listener set in initData, which is only called after
		// that listener is in place.
		homeItemAction.execute(true);
	}

	public static void launcher(Context from) {
		Intent intent = new Intent(from, HomeActivity.class);
		// from is cast to Activity for the transition, so a non-Activity Context would throw
		// ClassCastException after the start.
		from.startActivity(intent);
		((Activity) from).overridePendingTransition(R.anim.push_left_in,
				R.anim.push_out);
	}

	@Override
	public void loadCompleted() {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When exit reports false the back press is consumed and the screen stays; when true
			// the application is terminated, this activity finishes and the key still goes on to
			// super.
			boolean isExit = ExitAppEvent.exit();// 退出应用事件置
			if (!isExit) {
				return true;
			} else {
				UIApplication.application.onTerminate();
				this.finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// LocalActivity switched the site: the grid, the carousel, the weather and the left menu (which
		// stores "homeItems" again) are loaded from it
		if (UIMainApplication.isChangeApp) {
			// The flag is cleared first so the reload runs once per switch; homeItems is removed
			// and noVipList emptied so initData fetches fresh entries instead of appending to old
			// ones.
			UIMainApplication.isChangeApp = false;
			UIApplication.application.removeParam("homeItems");
			noVipList.clear();
			leftMenuFragment.onLoadData();
			initData();
			// initData builds a new adapter, so it has to be attached to the grid again.
			homeView.setAdapter(indexGirdAdapter);
			largeSlideControl.execute();
		}
		largeSlideControl.executeStartPlay();
		// A level-2 user sees every stored entry, vip ones too; everyone else, signed in or not,
		// sees noVipList. For level 2 with no stored homeItems the grid stays empty.
		if(isPause) {
			indexGirdAdapter.clear();
			if(UIApplication.getInstance().getUserModel() != null) {
				UserModel user = UIApplication.getInstance().getUserModel();
				if(user.getLevel() == 2) {
					List homeItems = (List) UIApplication.application.getParam("homeItems");
					if (homeItems != null && homeItems.size() > 0) {
						indexGirdAdapter.addList(homeItems);
					}
				} else {
					indexGirdAdapter.addList(noVipList);
				}
			} else {
				indexGirdAdapter.addList(noVipList);
			}
			indexGirdAdapter.notifyDataSetChanged();
		}
		AnalyticsAgent.onResume(this);
		int localAppSwitch = SharedPreferencesBase.getInstance(this.getApplication()).getIntParams("LocalAppSwitch");
		if(localAppSwitch == 0) {
			btnLeft.setVisibility(View.GONE);
		} else {
			btnLeft.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The carousel stops playing while paused; onResume starts it again.
		largeSlideControl.executeStopPlay();
		isPause = true;
		AnalyticsAgent.onPause(this);
	}

	@Override
	public void onDestroy() {
		// A level-2 user's stored name, id, email and level are removed and the session model
		// cleared before the screen is destroyed.
		if(UIApplication.getInstance().getUserModel() != null) {
			UserModel userModel = UIApplication.getInstance().getUserModel();
			if(userModel.getLevel() == 2) {
				SharedPreferencesDao.removeUserName(this);
				SharedPreferencesDao.removeUserId(this);
				SharedPreferencesDao.removeUserEmail(this);
				SharedPreferencesDao.removeUserLevel(this);
				UIApplication.application.setUserModel(null);
			}
		}
		locationUtil.stopListener();
		super.onDestroy();
	}

	@Override
	public List<ShowLinkedModel> requestAdvData() {
		HashMap<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("action", "General/GetShowByKey");
		parameter.put("key", "IndexFlash");
		// Fetched with the same action as the grid, but the key "IndexFlash" selects the carousel
		// items.
		return HttpRequestHelper.getShowLinkedModelList(parameter);
	}

	/**
	 * 点击事件监听回调
	 */
	@Override
	public void callback(int position) {
		// position indexes the carousel's own item list; an empty or null list makes the tap do
		// nothing.
		List<Object> alAdvertinfos = largeSlideControl.getAlAdvertinfos();
		if (alAdvertinfos != null && alAdvertinfos.size() > 0) {
			ShowLinkedModel showModel = (ShowLinkedModel) alAdvertinfos
					.get(position);
			TemplateLogic.skipToTemplate(HomeActivity.this, showModel, 1);
		}
	}

}
