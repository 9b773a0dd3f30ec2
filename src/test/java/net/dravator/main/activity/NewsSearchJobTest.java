/*
 * Robolectric tests of NewsSearchActivity: a keyword typed into etSearch and sent with btnSearch
 * fills the result list, and every searched keyword goes into a history list. The helpers search,
 * rows and history type a keyword and wait, read the visible result titles, and read the history
 * adapter's NewsHistoryModel entries. One test chains searches, a result click, history reuse,
 * paging, reopening and clearing, so each step depends on the history built before it; the other
 * covers blank and unmatched keywords.
 */
package net.dravator.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static testsupport.NewsApp.click;
import static testsupport.NewsApp.find;
import static testsupport.NewsApp.layout;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.dravator.aizhoukou.activity.R;
import net.dravator.temp.bean.NewsHistoryModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import testsupport.NewsApp;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class NewsSearchJobTest {

	/**
	 * Gives each test the installed app and standIn.server that answers the searches.
	 */
	@Rule
	public final NewsApp.Installed standIn = new NewsApp.Installed();

	/** Two keywords give their matches and stay in the history; a history row searches again; clearing empties it. */
	@Test
	public void searchFromHomeKeepsKeywordsInHistory() throws Exception {
		Activity home = Robolectric.buildActivity(FragmentHomeActivity.class).setup().get();
		Screens.run(2000);
		// The home screen's ibtnSearch only starts the search screen; the test shows the started
		// intent.
		home.findViewById(R.id.ibtnSearch).performClick();
		Intent intent = Screens.nextStarted(500);
		assertEquals(NewsSearchActivity.class.getName(), intent.getComponent().getClassName());
		Activity search = Screens.show(intent);
		EditText box = (EditText) search.findViewById(R.id.etSearch);

		search(search, "供暖");
		// 供暖 matches one article and 高铁 two, with the 供暖 result gone after the second search.
		assertEquals(1, rows(search).size());
		assertNotNull(find(search, "冬季供暖全面启动"));
		// ivClearIcon returns the screen to the history before the next keyword is searched.
		search.findViewById(R.id.ivClearIcon).performClick();
		search(search, "高铁");
		assertEquals(2, rows(search).size());
		assertNotNull(find(search, "新建高铁站主体工程完工"));
		assertNull(find(search, "冬季供暖全面启动"));

		// A result row opens that article, passing its id 1004.
		click(find(search, "新建高铁站主体工程完工"));
		Intent detail = Screens.nextStarted(500);
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1004", detail.getStringExtra("id"));

		// back to the history: both keywords, and a row searches again
		search.findViewById(R.id.ivClearIcon).performClick();
		Screens.run(300);
		assertNotNull(find(search.findViewById(R.id.historyListView), "高铁"));
		// Tapping a history row puts its keyword back in the box and searches it again.
		click(find(search.findViewById(R.id.historyListView), "供暖"));
		Screens.run(1000);
		assertEquals("供暖", box.getText().toString());
		assertEquals(1, rows(search).size());

		// paging: the first page, then the next with 查看更多
		search.findViewById(R.id.ivClearIcon).performClick();
		search(search, "记者");
		// 记者 matches more than one page: 15 rows at first, 30 after 查看更多.
		assertEquals(15, rows(search).size());
		click(find(search, "查看更多"));
		Screens.run(1000);
		assertEquals(30, rows(search).size());

		// opened again, the history lists each keyword once, newest first
		Activity again = Robolectric.buildActivity(NewsSearchActivity.class).setup().get();
		Screens.run(300);
		List<String> keys = history(again);
		// The newest search comes first; 供暖 was searched twice but is listed once, and only the
		// first three entries are compared.
		assertEquals(keys.toString(), "[记者, 供暖, 高铁]", keys.subList(0, 3).toString());
		assertEquals(1, Collections.frequency(keys, "供暖"));

		search.findViewById(R.id.ivClearIcon).performClick();
		// Clearing empties the history adapter and shows tvNullSearch in its place.
		search.findViewById(R.id.btnClearHistory).performClick();
		Screens.run(300);
		assertEquals(0, ((ListView) search.findViewById(R.id.historyListView)).getAdapter().getCount());
		assertEquals(View.VISIBLE, search.findViewById(R.id.tvNullSearch).getVisibility());
	}

	@Test
	public void emptyAndUnmatchedKeywords() throws Exception {
		Activity search = Robolectric.buildActivity(NewsSearchActivity.class).setup().get();
		Screens.run(300);
		((EditText) search.findViewById(R.id.etSearch)).setText("  ");
		search.findViewById(R.id.btnSearch).performClick();
		assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

		// An unmatched keyword gives no rows and shows ivEmpty and the alertView text.
		search(search, "火星");
		assertEquals(0, rows(search).size());
		assertEquals(View.VISIBLE, search.findViewById(R.id.ivEmpty).getVisibility());
		View alert = search.findViewById(R.id.alertView);
		assertEquals(View.VISIBLE, alert.getVisibility());
		assertNotNull(find(alert, "暂无搜索到内容"));
	}

	/**
	 * Waits 1000 ms after sending, so the results are in before callers count them.
	 */
	private static void search(Activity search, String key) {
		((EditText) search.findViewById(R.id.etSearch)).setText(key);
		search.findViewById(R.id.btnSearch).performClick();
		Screens.run(1000);
	}

	/** The keywords the history lists. */
	private static List<String> history(Activity search) {
		ListAdapter rows = ((ListView) search.findViewById(R.id.historyListView)).getAdapter();
		List<String> keys = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			// Reads the adapter's models rather than the row views, so every entry is counted
			// whether or not it has a view.
			keys.add(((NewsHistoryModel) rows.getItem(i)).getHistory());
		}
		return keys;
	}

	/** The result titles shown. */
	private static List<String> rows(Activity search) {
		// Lays the screen out so the ListView has row views; children that are hidden or lack
		// tvNewsTxt are skipped.
		layout(search);
		List<String> titles = new ArrayList<String>();
		ListView list = (ListView) search.findViewById(R.id.listView);
		for (int i = 0; i < list.getChildCount(); i++) {
			View title = list.getChildAt(i).findViewById(R.id.tvNewsTxt);
			if (title != null && list.getChildAt(i).getVisibility() == View.VISIBLE) {
				titles.add(((TextView) title).getText().toString());
			}
		}
		return titles;
	}
}
