/*
 * Drives the app with Robolectric the way a user would: from the launcher through the guide to the
 * tabbed home screen, across its tabs, through the splash screen's permission and advert paths,
 * and over the home tab's carousel, column grid and paged news list. Every test depends on the
 * NewsApp.Installed rule, whose server supplies the config, weather, update notice, news and
 * advert data the assertions expect. homeFromLauncher is the shared entry point and polls until
 * the home screen has its weather text, a dialog and at least three list items. The grid helpers
 * inflate each page's adapter views rather than reading visible children, so cells on pages that
 * are not on screen are still found and tapped.
 */
package net.dravator.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testsupport.NewsApp.text;
import static testsupport.NewsApp.texts;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.view.GroupGridPagesView;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.help.FilePathUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.NewsApp;
import testsupport.Screens;

/** From the launcher to the tabbed home, and the home tab. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

	/**
	 * The rule's server is the source of every expected host, so URL checks are built from
	 * standIn.server rather than from fixed strings.
	 */
	@Rule
	public final NewsApp.Installed standIn = new NewsApp.Installed();

	@Test
	public void launcherLeadsThroughGuideToTabbedHome() throws Exception {
		FragmentHomeActivity home = homeFromLauncher();

		// Config slot 0 must hold the server's API base for "d0040", which shows the config
		// fetched during launch is in place.
		assertEquals(standIn.server.apiBase("d0040"), TempHttpParams.appConfing[0]);
		assertEquals("首页", text(home, R.id.rdbtnNews));
		assertEquals("问政", text(home, R.id.rdbtnHuoDong));
		assertEquals("服务", text(home, R.id.rdbtnModule));
		assertEquals("我的", text(home, R.id.rdbtnMine));
		TextView weather = (TextView) home.findViewById(R.id.tvWeather);
		assertEquals("-8~3℃", weather.getText().toString());
		assertNotNull("the weather icon", weather.getCompoundDrawables()[0]);
		// The latest dialog on screen after launch must carry the numbered change list of the
		// update notice.
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("1. 新增问政频道\n2. 修复已知问题"));

		weather.performClick();
		// nextStarted hands back the Intent of the next activity the app started; the weather tap
		// must open the web page with the weather title and a link ending in the city code.
		Intent page = Screens.nextStarted(500);
		assertEquals(WapDetailActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("天气", page.getStringExtra("title"));
		assertTrue(page.getStringExtra("linkUrl").endsWith("code=150100"));

		// Each tab is clicked, given 1500 ms, and then both the shared title and the text inside
		// the frame are checked, so a tab that switches the title but not the content still fails.
		home.findViewById(R.id.rdbtnHuoDong).performClick();
		Screens.run(1500);
		assertEquals("问政", text(home, R.id.tvHomeTitle));
		assertTrue(texts(home.findViewById(R.id.homeFrameLayout)).contains("随手拍|播客|问政动态|"));
		home.findViewById(R.id.rdbtnMine).performClick();
		Screens.run(1500);
		assertEquals("我的", text(home, R.id.tvHomeTitle));
		assertTrue(texts(home.findViewById(R.id.homeFrameLayout)).contains("点击登录|"));
		home.findViewById(R.id.rdbtnModule).performClick();
		Screens.run(1500);
		assertEquals("服务", text(home, R.id.tvHomeTitle));
		assertTrue(texts(home.findViewById(R.id.homeFrameLayout)).contains("便民服务"));

		// The first back press must be consumed, show the toast and leave the activity running;
		// only a second press finishes it.
		assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.isFinishing());
	}

	@Test
	public void splashGoesOnToTheGuideWhenThePhonePermissionIsDenied() throws Exception {
		// The permission is denied before the splash is built, so the later permission request can
		// only be answered as denied.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).denyPermissions("android.permission.READ_PHONE_STATE");
		Robolectric.buildActivity(LoadActivity.class).setup();
		Activity splash = Screens.show(Screens.nextStarted(2000));
		// The splash must ask for the permission through the platform request action; the test
		// then answers it by hand with PERMISSION_DENIED and still expects the guide within 5000
		// ms.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, Screens.nextStarted(500).getAction());
		splash.onRequestPermissionsResult(0, new String[] {"android.permission.READ_PHONE_STATE"},
				new int[] {PackageManager.PERMISSION_DENIED});
		assertEquals(GuideActivity.class.getName(), Screens.nextStarted(5000).getComponent().getClassName());
	}

	@Test
	public void splashShowsTheServersAdvertOnTheNextStart() throws Exception {
		// A full first run through the launcher leaves the advert picture cached, which the second
		// LoadActivity below relies on.
		homeFromLauncher();
		Robolectric.buildActivity(LoadActivity.class).setup();
		Screens.show(Screens.nextStarted(2000));
		// the picture cached on the first run loads while the splash shows (within its 3 seconds)
		for (int t = 0; t < 250 && UIApplication.application.getParam("startImg") == null; t++) {
			// Each pass sleeps 20 ms of real time and then drains the main looper so a result
			// posted from another thread is handled; 250 passes cap the wait at about 5 seconds.
			Thread.sleep(20);
			Shadows.shadowOf(Looper.getMainLooper()).idle();
		}
		Intent advert = Screens.nextStarted(5000);
		assertEquals(StartImgActivity.class.getName(), advert.getComponent().getClassName());
		assertEquals("新年快乐", advert.getStringExtra("title"));
		assertEquals(standIn.server.baseUrl() + "page/splash", advert.getStringExtra("startImgLinkUrl"));
		Activity shown = Screens.show(advert);
		// External storage must read as mounted before the save tap; the check that follows
		// expects exactly one file in the download cache, so it also needs that directory empty
		// beforehand.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		View save = shown.findViewById(R.id.ibtnDownload);
		assertEquals(View.VISIBLE, save.getVisibility());
		save.performClick();
		Screens.run(500);
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, new File(FilePathUtil.getInstance().getDownloadPicCache()).list().length);

		// a tap on the picture opens its link instead of the timed jump; leaving the link goes home
		shown.findViewById(R.id.ivStartImg).performClick();
		// The tap on the picture must start FragmentActivity carrying the same startImgLinkUrl as
		// the advert.
		Intent link = Screens.nextStarted(4000);
		assertEquals(FragmentActivity.class.getName(), link.getComponent().getClassName());
		assertEquals(standIn.server.baseUrl() + "page/splash", link.getStringExtra("startImgLinkUrl"));
		Activity page = Screens.show(link);
		assertEquals("新年快乐", text(page, R.id.tvTitle));
		assertEquals("the timed jump is off", null, Screens.nextStarted(3500));
		page.findViewById(R.id.btnBack).performClick();
		// Back on the link page must lead on to the home screen rather than return to the advert.
		assertEquals(FragmentHomeActivity.class.getName(), Screens.nextStarted(500).getComponent().getClassName());
	}

	@Test
	public void homeTabShowsCarouselGridAndPagedNews() throws Exception {
		FragmentHomeActivity home = homeFromLauncher();
		ListView list = (ListView) home.findViewById(R.id.listView);
		String head = texts(home.findViewById(R.id.travelView));
		assertTrue(head, head.contains("春节返乡高峰 铁路加开列车"));
		GroupGridPagesView<?> grid = (GroupGridPagesView<?>) home.findViewById(R.id.ggview);
		String cells = cells(grid);
		assertTrue(cells, cells.contains("要闻") && cells.contains("图片") && cells.contains("更多"));

		// The first page holds 15 news rows; the footer tap loads a second page of 5 more, which
		// puts row 19 at the end, and pulling down resets the list to 15.
		List<String> rows = rows(list, 15);
		assertEquals(15, rows.size());
		assertTrue(rows.get(0), rows.get(0).contains("春节返乡高峰 铁路加开列车"));
		footer(list).performClick();
		rows = rows(list, 20);
		assertEquals(20, rows.size());
		assertTrue(rows.get(19), rows.get(19).contains("新年集市开幕"));
		NewsApp.pullDown(list);
		assertEquals(15, rows(list, 15).size());

		// rowView skips the header rows, so index 1 is the second news item, expected to be
		// article 1002.
		rowView(list, 1).performClick();
		Intent detail = Screens.nextStarted(500);
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1002", detail.getStringExtra("id"));
		assertEquals("详情", detail.getStringExtra("title"));

		// "more" opens the column editor: remove 图片, then add it back
		editColumns(home, grid, "图片");
		// Up to 50 runs of 100 ms are allowed for the grid to drop the column once the editor's
		// result is delivered; the same helper is called again later to put the column back.
		for (int t = 0; t < 50 && cells(grid).contains("图片"); t++) {
			Screens.run(100);
		}
		cells = cells(grid);
		assertFalse(cells, cells.contains("图片"));
		assertTrue(cells, cells.contains("要闻") && cells.contains("更多"));
		editColumns(home, grid, "图片");
		for (int t = 0; t < 50 && !cells(grid).contains("图片"); t++) {
			Screens.run(100);
		}
		cells = cells(grid);
		assertTrue(cells, cells.contains("图片"));
	}

	// ---- the user's steps ----

	private FragmentHomeActivity homeFromLauncher() throws Exception {
		// The launcher path must end at the tabbed home activity before it is shown.
		Intent homeIntent = NewsApp.fromLauncher();
		assertEquals(FragmentHomeActivity.class.getName(), homeIntent.getComponent().getClassName());
		FragmentHomeActivity home = (FragmentHomeActivity) Screens.show(homeIntent);
		TextView weather = (TextView) home.findViewById(R.id.tvWeather);
		// The loop waits up to 50 × 100 ms for the weather text, a dialog and at least three list
		// items; the home list is looked up again on each pass because the check can run before
		// the view is found.
		for (int t = 0; t < 50 && (weather.getText().length() == 0 || ShadowDialog.getLatestDialog() == null
				|| home.findViewById(R.id.listView) == null || ((ListView) home.findViewById(R.id.listView)).getCount() < 3); t++) {
			Screens.run(100);
		}
		// An extra 500 ms is run even when the loop ended early.
		Screens.run(500);
		return home;
	}

	/** Opens the editor through the grid's "more" cell, taps the column in delete mode, and goes back. */
	private static void editColumns(Activity home, GroupGridPagesView<?> grid, String column) throws Exception {
		// The grid's "更多" cell opens the column editor, so the assertion fails if that cell is
		// missing from every page.
		assertTrue(tapCell(grid, "更多"));
		Intent columns = Screens.nextStarted(500);
		assertEquals(ColumnsActivity.class.getName(), columns.getComponent().getClassName());
		Activity editor = Screens.show(columns);
		// The editor's adapter is kept and polled for up to 3 seconds until it has rows.
		ListAdapter rows = ((ListView) editor.findViewById(R.id.columnList)).getAdapter();
		for (int t = 0; t < 30 && rows.getCount() == 0; t++) {
			Screens.run(100);
		}
		// Row 0's delete button puts the editor into delete mode before a column is tapped.
		rows.getView(0, null, null).findViewById(R.id.ibtnDelete).performClick();
		boolean tapped = false;
		// Only rows whose item is a List hold a column grid; the first grid that has the column is
		// tapped, and the assertion below fails if none does.
		for (int i = 1; i < rows.getCount() && !tapped; i++) {
			if (rows.getItem(i) instanceof List) {
				tapped = tapCell((GroupGridPagesView<?>) rows.getView(i, null, null).findViewById(R.id.ggview), column);
			}
		}
		assertTrue(tapped);
		Screens.run(300);
		editor.findViewById(R.id.btnBack).performClick();
		assertTrue(editor.isFinishing());
		// Robolectric does not hand a finished activity's result back to its caller, so the result
		// is delivered to the home screen by hand, as cancelled with no data, and 1600 ms are
		// given for the grid to update.
		Shadows.shadowOf(home).receiveResult(columns, Activity.RESULT_CANCELED, null);
		Screens.run(1600);
	}

	/**
	 * Joins the text of each cell on each grid page into one string, inflating cells through the
	 * adapter with no recycled view; callers search it with contains, so a title is also found
	 * inside a longer one.
	 */
	private static String cells(GroupGridPagesView<?> grid) {
		StringBuilder out = new StringBuilder();
		ViewGroup pages = grid.getMyScrollView();
		for (int p = 0; p < pages.getChildCount(); p++) {
			GridView page = (GridView) pages.getChildAt(p);
			for (int i = 0; i < page.getAdapter().getCount(); i++) {
				out.append(texts(page.getAdapter().getView(i, null, page)));
			}
		}
		return out.toString();
	}

	/**
	 * Returns false when no cell contains the title; when one does, it swipes left once for each
	 * page before that one and then performs the item click with both position and id set to the
	 * cell index.
	 */
	private static boolean tapCell(GroupGridPagesView<?> grid, String title) {
		ViewGroup pages = grid.getMyScrollView();
		for (int p = 0; p < pages.getChildCount(); p++) {
			GridView page = (GridView) pages.getChildAt(p);
			for (int i = 0; i < page.getAdapter().getCount(); i++) {
				View cell = page.getAdapter().getView(i, null, page);
				if (texts(cell).contains(title)) {
					for (int swipes = 0; swipes < p; swipes++) {
						swipeLeft(pages);
					}
					page.performItemClick(cell, i, i);
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A leftward drag of 280 px at y = 10 (x from 300 through 200 and 100 to 20 over 60 ms), used
	 * to move the grid on by one page.
	 */
	private static void swipeLeft(View view) {
		long t = android.os.SystemClock.uptimeMillis();
		float y = 10;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 200, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, 100, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 20, y, 0));
	}

	/**
	 * The adapter's last position is taken as the list's "load more" footer.
	 */
	private static View footer(ListView list) {
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/**
	 * Adds the header count, so row 0 is the first news row and not a header.
	 */
	private static View rowView(ListView list, int row) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
	}

	/** The news rows, once there are as many as expected (or after waiting a while). */
	private static List<String> rows(ListView list, int expected) {
		List<String> rows = new ArrayList<String>();
		int n = 0;
		for (int t = 0; t < 50 && n != expected; t++) {
			Screens.run(100);
			n = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
		}
		for (int i = 0; i < n; i++) {
			rows.add(texts(rowView(list, i)));
		}
		return rows;
	}
}
