/*
 * Drives the sliding-menu home through Robolectric against the server that the NewsApp.Installed
 * rule starts. It covers the launcher path into HomeActivity and the regional-centres list, where
 * each kind of row leaves the site alone, opens a store page or switches the site. It also covers
 * both side menus, the double back press, and VIP columns that appear for a level-2 user. Tests
 * change the static Appconfig.homeTemplate and LocationClient's fixed location, which tearDown
 * puts back. Replies arrive asynchronously, so the helpers run the main looper in 100 ms steps up
 * to a bound before they read the screen.
 */
package net.dravator.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.NewsApp.text;
import static testsupport.NewsApp.texts;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import androidx.test.platform.app.InstrumentationRegistry;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.common.Appconfig;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.common.MyLocationUtil;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.file.SharedPreferencesDao;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import testsupport.NewsApp;
import testsupport.Screens;

/** The regional centres and the sliding-menu home template. */
@RunWith(RobolectricTestRunner.class)
public class SideMenuHomeJobTest {

	/**
	 * The rule wipes the settings singleton and reads the configuration around each test, and its
	 * server field gives the base URLs that the store and site assertions compare against.
	 */
	@Rule
	public final NewsApp.Installed standIn = new NewsApp.Installed();

	@After
	public void tearDown() {
		// Both values are static and outlive the test, so they are reset here: later tests see no
		// fixed location and the left-right template.
		LocationClient.setLocation(null);
		Appconfig.homeTemplate = Appconfig.AppHomeTemplate.TEMPLATELEFTRIGHT;
	}

	/** From the launcher to the sliding-menu home, whose regional centres switch the site. */
	@Test
	public void regionalCentreSwitchesTheSite() throws Exception {
		// Set before the launcher path runs, because the assertion after it expects that path to
		// end at HomeActivity.
		Appconfig.homeTemplate = Appconfig.AppHomeTemplate.TEMPLATESIDE;
		Intent homeIntent = NewsApp.fromLauncher();
		assertEquals(HomeActivity.class.getName(), homeIntent.getComponent().getClassName());
		HomeActivity home = (HomeActivity) Screens.show(homeIntent);
		// Gives the home's requests time to answer before its grid and weather text are read.
		Screens.run(1500);
		// titles joins every grid cell's texts with '|', so contains finds a column title in any
		// cell.
		String grid = titles(home, R.id.mainView);
		assertTrue(grid, grid.contains("推荐") && !grid.contains("东城新闻"));
		// btnBack carries the temperature range and is also the button that localCentres taps to
		// open the regional centres.
		assertEquals("-8~3℃", text(home, R.id.btnBack));

		// a site that the server doesn't know: the home stays as it was
		Activity local = localCentres(home);
		ExpandableListView list = (ExpandableListView) local.findViewById(R.id.listView);
		// The screen's header text followed by the two group rows, with no group expanded yet.
		assertEquals("地方中心|市辖区|周边县市|", texts(local.getWindow().getDecorView()));
		// Positions count visible rows, so tapping 0 expands the first group and then 3 is the
		// third child row of that group.
		tap(list, 0);
		Screens.run(300);
		tap(list, 3);
		Screens.run(1000);
		// A site the server doesn't know leaves the list open, and the test closes it itself.
		assertFalse(local.isFinishing());
		local.finish();
		// The home is not resumed for us when the list finishes, so onResume is called directly
		// and the home reloads; the grid must match what it showed before.
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
		Screens.run(1500);
		assertEquals(grid, titles(home, R.id.mainView));

		// A fresh list activity, so every group starts collapsed again.
		local = localCentres(home);
		list = (ExpandableListView) local.findViewById(R.id.listView);

		// another platform's app: its store page opens
		tap(list, 1);
		Screens.run(300);
		tap(list, 2);
		// nextStarted waits up to 500 ms for the activity the tap starts and returns its intent.
		Intent store = Screens.nextStarted(500);
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(standIn.server.baseUrl() + "page/download", store.getDataString());
		assertFalse(local.isFinishing());

		// an app of this platform: the site switches
		tap(list, 0);
		Screens.run(300);
		assertTrue(texts(list).contains("东城区|本地新闻|"));
		tap(list, 1);
		// Waits up to 5 s in 100 ms steps for the switch to complete and finish the list.
		for (int t = 0; t < 50 && !local.isFinishing(); t++) {
			Screens.run(100);
		}
		assertTrue(local.isFinishing());
		// The switch rewrites slots 0 and 2 of the shared appConfing array and stores the site's
		// title in the settings store.
		assertEquals(standIn.server.apiBase("d0041"), TempHttpParams.appConfing[0]);
		assertEquals("150102", TempHttpParams.appConfing[2]);
		assertEquals("东城区", SharedPreferencesBase.getInstance(local).getStrParams("homeTitle"));

		// back on the home: the new site's grid, carousel and weather
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
		Screens.run(1500);
		grid = titles(home, R.id.mainView);
		assertTrue(grid, grid.contains("东城新闻") && !grid.contains("推荐"));
		assertTrue(texts(home.findViewById(R.id.adv)).contains("东城区社区文化节开幕"));
		assertEquals("-10~-2℃", text(home, R.id.btnBack));

		// The left menu lists the new site's columns, and a level-2 reader's grid on the
		// next return holds them, VIP ones included
		String left = titles(home, R.id.leftMenu);
		assertTrue(left, left.contains("东城新闻") && !left.contains("推荐"));
		// logIn opens its own LoginActivity and waits for the success message.
		NewsApp.logIn("vipuser", "654321");
		// A pause and resume pair is the return that lets the home pick up the new user level, and
		// only after it does the VIP column show in the grid.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
		Screens.run(300);
		grid = titles(home, R.id.mainView);
		assertTrue(grid, grid.contains("东城新闻") && grid.contains("内参"));
	}

	/** The home's regional-centres button, and the list of areas it opens. */
	private static Activity localCentres(HomeActivity home) throws Exception {
		// The home is paused as a real screen change would pause it, so the later direct onResume
		// calls follow a pause.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(home);
		assertEquals(View.VISIBLE, home.findViewById(R.id.btnBack).getVisibility());
		home.findViewById(R.id.btnBack).performClick();
		// next waits for the started intent, checks that it targets LocalActivity, and shows that
		// screen.
		Activity local = NewsApp.next(LocalActivity.class);
		ExpandableListView list = (ExpandableListView) local.findViewById(R.id.listView);
		// The groups come from the server, so this waits up to 5 s until the adapter has at least
		// one.
		for (int t = 0; t < 50 && list.getExpandableListAdapter().getGroupCount() == 0; t++) {
			Screens.run(100);
		}
		return local;
	}

	@Test
	public void slidingMenuHomeShowsGridCarouselAndBothMenus() throws Exception {
		// A fixed location that the app's LocationClient reports; the first assertion shows
		// MyLocationUtil took its latitude.
		BDLocation fix = new BDLocation();
		fix.setCity("呼和浩特");
		fix.setLatitude(40.84);
		fix.setLongitude(111.75);
		LocationClient.setLocation(fix);
		HomeActivity home = startHome().get();

		assertEquals(40.84, MyLocationUtil.getClientPosition().getClientLatitude(), 0.001);
		assertTrue(texts(home.findViewById(R.id.adv)).contains("春节返乡高峰 铁路加开列车"));
		String grid = titles(home, R.id.mainView);
		// Anonymous users see no VIP column: the grid starts with the news columns and ends with
		// search.
		assertTrue(grid, grid.startsWith("要闻|本地|图片|") && grid.endsWith("|搜索|") && !grid.contains("内参"));
		TextView weather = (TextView) home.findViewById(R.id.btnBack);
		assertTrue(weather.getText().toString().endsWith("℃"));
		// Index 0 of the compound drawables is the left one, where the weather icon sits.
		assertTrue("the weather icon", weather.getCompoundDrawables()[0] != null);

		// the right menu
		home.findViewById(R.id.btnRight).performClick();
		Screens.run(500);
		View right = home.findViewById(R.id.right_menu_frame);
		assertTrue(texts(right).contains("点击登录|我的收藏|搜索|天气|微信|微博|邀请码|设置|"));
		right.findViewById(R.id.llWeiboLayout).performClick();
		Intent weibo = Screens.nextStarted(500);
		assertEquals(WapDetailActivity.class.getName(), weibo.getComponent().getClassName());
		assertEquals("新浪微博", weibo.getStringExtra("title"));
		// The Weibo page's link is whatever slot 8 of appConfig holds after initConfig.
		assertEquals(TempHttpParams.appConfing[8], weibo.getStringExtra("linkUrl"));
		// Closes the right menu so the swipe below starts from the content view.
		home.getSlidingMenu().showContent();
		Screens.run(500);

		// the left menu: a swipe from the left edge opens it, a column there opens its page
		swipeFromLeftEdge(home.getSlidingMenu());
		Screens.run(500);
		// The left menu counts as open when the parent of its frame is visible.
		assertEquals(View.VISIBLE, ((View) home.findViewById(R.id.left_menu_frame).getParent()).getVisibility());
		GridView left = (GridView) home.findViewById(R.id.leftMenu);
		assertTrue(texts(left).startsWith("要闻|本地|"));
		// getChildAt only returns laid-out cells; child 1 is the second column, which must arrive
		// as that column's title.
		left.performItemClick(left.getChildAt(1), 1, 0);
		Intent column = Screens.nextStarted(500);
		assertEquals(FragmentActivity.class.getName(), column.getComponent().getClassName());
		assertEquals("本地", column.getStringExtra("title"));
		// Opening a column also closes the menu.
		assertFalse(home.getSlidingMenu().isMenuShowing());

		// The first back press is consumed and only shows a toast; the second, right after it,
		// finishes the home.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}

	@Test
	public void vipColumnsShowForLevelTwoUsers() throws Exception {
		// a level-2 login kept from an earlier run; the right menu restores it
		SharedPreferencesDao.saveUserName(RuntimeEnvironment.getApplication(), "vip");
		SharedPreferencesDao.saveUserId(RuntimeEnvironment.getApplication(), 9);
		SharedPreferencesDao.saveUserLevel(RuntimeEnvironment.getApplication(), 2);
		ActivityController<HomeActivity> screen = startHome();
		assertFalse(titles(screen.get(), R.id.mainView).contains("内参"));
		// The pause and resume is the return on which the right menu restores the saved user and
		// the grid gains the VIP column.
		screen.pause().resume();
		Screens.run(300);
		assertTrue(titles(screen.get(), R.id.mainView).contains("内参"));
	}

	private static ActivityController<HomeActivity> startHome() throws Exception {
		// A plain host activity for HomeActivity.launcher, whose started intent is picked up and
		// used to build the real HomeActivity.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		HomeActivity.launcher(host);
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class, Screens.nextStarted(500)).setup();
		GridView grid = (GridView) home.get().findViewById(R.id.mainView);
		TextView weather = (TextView) home.get().findViewById(R.id.btnBack);
		// Waits up to 5 s until the grid has cells, the weather text is set and the application
		// holds homeItems, then gives a further 500 ms.
		for (int t = 0; t < 50 && (grid.getAdapter().getCount() == 0 || weather.getText().length() == 0
				|| UIApplication.application.getParam("homeItems") == null); t++) {
			Screens.run(100);
		}
		Screens.run(500);
		return home;
	}

	private static void swipeFromLeftEdge(View view) {
		// All four events share down time t; the finger lands 5 px from the left edge near y=300
		// and moves right to x=200 over 90 ms, which is enough travel to drag the menu open.
		long t = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 120, 305, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, 200, 305, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 200, 305, 0));
	}

	/** A tap on the row at that position of the list as shown. */
	private static void tap(ExpandableListView list, int position) {
		// ExpandableListView's adapter is its flat wrapper, so position counts groups and expanded
		// children together; a fresh row view and the wrapper's id are what a real tap would pass.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
	}

	private static String titles(Activity activity, int gridId) {
		GridView grid = (GridView) activity.findViewById(gridId);
		StringBuilder out = new StringBuilder();
		// Each cell is built anew with no recycled view, so cells off screen are read too.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			out.append(texts(grid.getAdapter().getView(i, null, grid)));
		}
		return out.toString();
	}
}
