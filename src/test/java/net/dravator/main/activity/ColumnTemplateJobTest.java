/*
 * Robolectric tests that open news columns through their templates and check that each shows its
 * items and leads to the right screen. columnsOfEachTemplateShowTheirItemsAndLeadOn goes from a
 * hub column into one column per template. subTabsSwitchNewsGroupPagesAndSubjectLists switches
 * sub-tabs, swipes a news group and opens a subject.
 * recommendedColumnShowsItsSliderAgainAfterAFailedLoad checks the slider head hides after a failed
 * load and returns after a pull. openFrom chains a tap, the caught intent and the shown screen.
 * tap copies how a finger picks a target: the nearest clickable view, a clickable sibling laid
 * over it, or a list row. swipeLeft sends a short left drag.
 */
package net.dravator.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static testsupport.NewsApp.column;
import static testsupport.NewsApp.find;
import static testsupport.NewsApp.open;
import static testsupport.NewsApp.texts;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.activity.ImageTextActivity;
import net.dravator.temp.activity.ShootDetailActivity;
import net.dravator.temp.activity.SubjectPhotoBrowserActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.NewsApp;
import testsupport.Screens;

/** A column opened by its template (FragmentActivity), sub-tab columns, news groups, subjects. */
@RunWith(RobolectricTestRunner.class)
public class ColumnTemplateJobTest {

	/**
	 * Its server gives the base address that the live link is checked against.
	 */
	@Rule
	public final NewsApp.Installed standIn = new NewsApp.Installed();

	@Test
	public void columnsOfEachTemplateShowTheirItemsAndLeadOn() throws Exception {
		Activity hub = open(column("14001", 900, "栏目大全"));
		String cells = texts(hub);
		assertTrue(cells, cells.contains("大图新闻") && cells.contains("图片墙") && cells.contains("分类"));

		Activity bigImages = openFrom(hub, "大图新闻");
		// A big-image column opens in FragmentActivity.
		assertEquals(FragmentActivity.class, bigImages.getClass());
		assertTrue(texts(bigImages).contains("春节返乡高峰 铁路加开列车"));
		// A tapped news row starts the detail screen carrying the news id as a string extra.
		tap(find(bigImages, "全市新增就业岗位一万二千个"));
		Intent detail = Screens.nextStarted(500);
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1002", detail.getStringExtra("id"));

		Activity withAdverts = openFrom(hub, "广告列表");
		String shown = texts(withAdverts);
		assertTrue(shown, shown.contains("城市夜景") && shown.contains("地铁二号线试运行"));
		tap(find(withAdverts, "图文：新年灯展看点"));
		Intent imageText = Screens.nextStarted(500);
		assertEquals(ImageTextActivity.class.getName(), imageText.getComponent().getClassName());
		// The image-text screen is opened and must list its headline along with its second item.
		Activity items = Screens.show(imageText);
		Screens.run(1500);
		shown = texts(items);
		assertTrue(shown, shown.contains("图文：新年灯展看点") && shown.contains("灯展看点二：非遗花灯"));

		Activity pictures = openFrom(hub, "图片墙");
		assertTrue(texts(pictures).contains("老街新貌"));
		tap(find(pictures, "湖畔冬景"));
		Intent browser = Screens.nextStarted(500);
		assertEquals(SubjectPhotoBrowserActivity.class.getName(), browser.getComponent().getClassName());
		// A picture cell passes its theme id on to the photo browser.
		assertEquals("3002", browser.getStringExtra("themeId"));

		// The texts of three columns are joined so one assertion covers all three.
		shown = texts(openFrom(hub, "便民服务")) + texts(openFrom(hub, "曝光台")) + texts(openFrom(hub, "播客秀"));
		assertTrue(shown, shown.contains("医院挂号") && shown.contains("占道经营影响通行") && shown.contains("我要曝光")
				&& shown.contains("播客：我的城市故事"));

		Activity shot = openFrom(hub, "拍客详情");
		assertEquals(ShootDetailActivity.class, shot.getClass());
		assertEquals("拍客详情", ((TextView) shot.findViewById(R.id.tvTitle)).getText().toString());
		assertTrue(texts(shot).contains("东风路口积水严重"));
	}

	@Test
	public void subTabsSwitchNewsGroupPagesAndSubjectLists() throws Exception {
		Activity tabs = openFrom(open(column("14001", 900, "栏目大全")), "分类");
		assertEquals(NewsPageActivity.class, tabs.getClass());
		ViewPager pager = (ViewPager) tabs.findViewById(R.id.viewPager);
		tap(find(tabs.findViewById(R.id.tabTVNavigation), "现场列表"));
		Screens.run(1500);
		// The pager's current page title must match the tapped tab.
		assertEquals("现场列表", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
		tap(find(tabs, "现场：元宵灯会直播"));
		Intent live = Screens.nextStarted(500);
		assertEquals(XCActivity.class.getName(), live.getComponent().getClassName());
		// A live row's link is built on the server's base address.
		assertEquals(standIn.server.baseUrl() + "page/xc", live.getStringExtra("linkUrl"));
		assertEquals("现场：元宵灯会直播", ((TextView) Screens.show(live).findViewById(R.id.tvTitle)).getText().toString());
		tap(find(tabs.findViewById(R.id.tabTVNavigation), "网事"));
		Screens.run(1500);
		assertTrue(texts(tabs).contains("专题：城市更新"));
		tap(find(tabs.findViewById(R.id.tabTVNavigation), "简易便民"));
		Screens.run(1500);
		assertTrue(texts(tabs).contains("公积金"));

		Activity host = open(column("10009", 105, "专题"));
		TemplateLogic.skipToTemplate(host, column("10013", 107, "读报"), 1);
		Activity group = Screens.show(Screens.nextStarted(500));
		Screens.run(1500);
		// The counter shows page over total, moving from 1/2 to 2/2 after one left swipe.
		assertEquals("1/2", ((TextView) group.findViewById(R.id.tvCurrNum)).getText().toString());
		swipeLeft(group.findViewById(R.id.viewPager));
		assertEquals("2/2", ((TextView) group.findViewById(R.id.tvCurrNum)).getText().toString());

		tap(find(host, "专题：春运2027"));
		Intent subject = Screens.nextStarted(500);
		// A subject row opens the subject screen, which must show its text and its news.
		assertEquals(SubjectActivity.class.getName(), subject.getComponent().getClassName());
		Activity topic = Screens.show(subject);
		Screens.run(1500);
		String shown = texts(topic);
		assertTrue(shown, shown.contains("记录返乡路上的故事") && shown.contains("春运首日客流平稳"));
	}

	/** The recommended column: a failed first load hides its slider head, and a pull that loads shows it again. */
	@Test
	public void recommendedColumnShowsItsSliderAgainAfterAFailedLoad() throws Exception {
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1"); // the network is down
		Activity recommended = open(column("10010", 108, "推荐"));
		// Looked up before the pull so the same view is checked once loading has failed and again
		// after it succeeds.
		View slider = recommended.findViewById(R.id.travelView);
		assertFalse(slider.isShown());
		// Restored before the pull, so only the first load fails.
		System.setProperty("http.proxyPort", port);
		NewsApp.pullDown(recommended.findViewById(R.id.listView));
		Screens.run(1500);
		assertTrue(slider.isShown());
	}

	// ---- the user's steps ----

	private static Activity openFrom(Activity from, String title) throws Exception {
		tap(find(from, title));
		Intent next = Screens.nextStarted(500);
		assertNotNull(title, next);
		Activity activity = Screens.show(next);
		Screens.run(1500);
		return activity;
	}

	/** A finger's tap: the nearest view that handles clicks (a button laid over the text too), or the list row. */
	private static void tap(View view) {
		// Climbs from the view towards the root until something can take the tap.
		for (View v = view; v != null; v = (View) v.getParent()) {
			ViewGroup parent = (ViewGroup) v.getParent();
			for (int i = 0; i < parent.getChildCount() && !(parent instanceof AdapterView); i++) {
				// If the current view has no click listener, the first clickable sibling replaces
				// it, such as a button laid over the text. Once a clickable view is found it is
				// not replaced again, and list parents are never searched.
				if (parent.getChildAt(i).hasOnClickListeners() && !v.hasOnClickListeners()) {
					v = parent.getChildAt(i);
				}
			}
			if (v.hasOnClickListeners()) {
				v.performClick();
				return;
			}
			// Inside a list, the row is clicked through the AdapterView at its own position and
			// id.
			if (v.getParent() instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
		}
	}

	private static void swipeLeft(View view) {
		long t = android.os.SystemClock.uptimeMillis();
		// One down, three moves and one up, 20 ms apart at y=50: a 500-pixel drag leftwards over
		// 80 ms.
		float[] xs = { 600, 450, 300, 150, 100 };
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(t, t + i * 20, action, xs[i], 50, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
		// Gives the pager time to settle on the new page before its counter is read.
		Screens.run(500);
	}
}
