/*
 * Robolectric tests of a logged-in reporter's home screen: the lives list loading its second page
 * while scrolled, the tab switch and the double back press, the search screen's keyword checks and
 * results, and the videos tab built from the device's media store. Each test starts at the splash,
 * which logs in with the account setUp stores. The media-store test registers MediaRows as the
 * provider for MediaStore's authority, so the app's query and delete calls read and change its
 * rows list.
 */
package net.dravator.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.PopupWindow;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import mobile.xinhuamm.common.config.Constants;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.RefreshRecyclerView;

import net.dravator.aizhoukou.activity.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import testsupport.Screens;

/** A logged-in reporter browses the lives page by page and searches (a live opens in LocaleDetailJobTest). */
@RunWith(RobolectricTestRunner.class)
public class ReporterBrowseJobTest {

	@Rule
	public final Screens.StandIn standIn = new Screens.StandIn();

	@Before
	public void setUp() throws Exception {
		// the account a reporter logged in with before: the splash logs in with it
		RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo.config", Context.MODE_PRIVATE).edit()
				.putString("userPhoneNum", "13900000001").putString("userPassword", "123456").commit();
	}

	/**
	 * Fails early if the splash, given the stored account, opens anything but MainActivity.
	 */
	private Activity startToMain() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent next = Screens.nextStarted(5000);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		return Screens.show(next);
	}

	/** Lets the app's requests come back until the list holds the given number of rows. */
	private static void loaded(RecyclerView list, int rows) {
		// At most 50 rounds of Screens.run(100); the caller's count check catches a list that
		// never fills.
		for (int i = 0; i < 50 && list.getAdapter().getItemCount() < rows; i++) {
			Screens.run(100);
		}
	}

	/** Scrolls the list to its end as a user would, noting each row's "title state" on the way. */
	private static List<String> scrollThrough(RecyclerView list) {
		List<String> seen = new ArrayList<String>();
		// Only rows currently laid out can be read, so the list is scrolled in 300-pixel steps;
		// atEnd counts rounds in a row where the list cannot scroll down, and five are needed so
		// that a page loaded at the bottom, which makes it scrollable again, resets the count.
		for (int atEnd = 0; atEnd < 5; ) {
			for (int c = 0; c < list.getChildCount(); c++) {
				View row = list.getChildAt(c);
				String text = ((TextView) row.findViewById(R.id.tv_title)).getText() + " "
						+ ((TextView) row.findViewById(R.id.tv_state)).getText();
				// Rows are keyed by "title state", so two rows with the same title and state are
				// counted once, and the order is that of first appearance.
				if (!seen.contains(text)) {
					seen.add(text);
				}
			}
			atEnd = list.canScrollVertically(1) ? 0 : atEnd + 1;
			list.scrollBy(0, 300);
			Screens.run(300);
		}
		return seen;
	}

	@Test
	public void reporterSeesTheLivesLoadsTheNextPageAndSwitchesTabs() throws Exception {
		Activity main = startToMain();
		assertEquals("现场", ((TextView) main.findViewById(R.id.tv_title_top)).getText().toString());
		assertEquals("the user info is kept", "记者小王", RuntimeEnvironment.getApplication()
				.getSharedPreferences("UserInfo.config", Context.MODE_PRIVATE).getString("userNick", null));
		RecyclerView lives = ((RefreshRecyclerView) main.findViewById(R.id.recyclerview_locale)).getRecyclerView();
		loaded(lives, 10);
		assertFalse("the videos tab waits behind", main.findViewById(R.id.recyclerview_videos).isShown());
		assertEquals("the first page", 10, lives.getAdapter().getItemCount());

		List<String> seen = scrollThrough(lives);
		// 13 rows: ten from the first page and three from the second, loaded by the scrolling.
		assertEquals("both pages", 13, lives.getAdapter().getItemCount());
		assertEquals("马拉松志愿者培训 即将开始", seen.get(0));
		assertTrue(seen.toString(), seen.contains("春运首日直击 正在直播"));
		assertTrue(seen.toString(), seen.contains("城市马拉松回顾 直播回顾"));
		assertEquals("the last live, on page 2", "交通广播全天直播 正在直播", seen.get(seen.size() - 1));
		// Thirteen distinct entries for thirteen rows, so no row was skipped or merged.
		assertEquals(13, seen.size());
		assertFalse("lives under review are not listed", seen.toString().contains("待审核的现场"));

		main.findViewById(R.id.rb_videos).performClick();
		Screens.run(1000);
		assertEquals("视频", ((TextView) main.findViewById(R.id.tv_title_top)).getText().toString());
		assertFalse(main.findViewById(R.id.recyclerview_locale).isShown());
		assertTrue(main.findViewById(R.id.recyclerview_videos).isShown());

		// The first back press only shows the exit prompt; a second one finishes the screen.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(main.isFinishing());
	}

	@Test
	public void searchListsOnlyTheMatchingLivesAndNeedsAKeyword() throws Exception {
		Activity main = startToMain();
		main.findViewById(R.id.iv_search).performClick();
		Activity search = Screens.show(Screens.nextStarted(1000));
		EditText keyword = (EditText) search.findViewById(R.id.et_search_content);
		View searchIcon = search.findViewById(R.id.img_search_small);
		RecyclerView found = ((RefreshRecyclerView) search.findViewById(R.id.recyclerview_search_ret_List))
				.getRecyclerView();

		// With the keyword field still empty, the search is refused with a toast.
		searchIcon.performClick();
		assertEquals("请输入关键词", ShadowToast.getTextOfLatestToast());

		keyword.setText("马拉松");
		searchIcon.performClick();
		assertEquals("正在努力搜索...", ShadowToast.getTextOfLatestToast());
		loaded(found, 2);
		List<String> seen = scrollThrough(found);
		assertEquals("[马拉松志愿者培训 即将开始, 城市马拉松回顾 直播回顾]", seen.toString());

		keyword.setText("没有这个现场");
		searchIcon.performClick();
		// Waits up to 50 rounds until the empty-result text is shown.
		for (int i = 0; i < 50 && !search.findViewById(R.id.tv_noData).isShown(); i++) {
			Screens.run(100);
		}
		assertTrue(search.findViewById(R.id.tv_noData).isShown());

		// The clear button empties both the keyword and the result list.
		search.findViewById(R.id.ibtn_clean_search).performClick();
		assertEquals("", keyword.getText().toString());
		assertEquals(0, found.getAdapter().getItemCount());
	}

	/** The device's media store, as the media scanner fills it. */
	public static class MediaRows extends ContentProvider {
		/**
		 * Rows of a fixed nine-column video table; tests add rows in column order and read the
		 * list afterwards to see deletions.
		 */
		final List<Object[]> rows = new ArrayList<Object[]>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The uri, projection, selection and order are ignored: every query gets all rows in
			// this column order.
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
					MediaStore.Video.Media.ALBUM, MediaStore.Video.Media.ARTIST, MediaStore.Video.Media.DISPLAY_NAME,
					MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION,
					MediaStore.Video.Media.SIZE });
			for (Object[] row : rows) {
				cursor.addRow(row);
			}
			return cursor;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			for (Object[] row : rows) {
				// Compares the id column, turned into a string, with the first selection argument;
				// only the first match is removed.
				if (("" + row[0]).equals(args[0])) {
					rows.remove(row);
					// Returning right after the removal ends the for-each before its iterator
					// advances again, which would otherwise throw ConcurrentModificationException.
					return 1;
				}
			}
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			// Type lookups, inserts and updates are not served; they answer null or zero.
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void aRecordedVideoIsListedUnderVideosPlaysAndIsDeleted() throws Exception {
		MediaRows media = new MediaRows();
		// Registered under MediaStore.AUTHORITY so the app's media queries and deletes reach
		// media.
		ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
		Robolectric.buildActivity(SplashActivity.class).setup();
		// MainActivity is built from the very intent the splash started, so it sees that intent's
		// extras.
		ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, Screens.nextStarted(5000))
				.setup();
		Activity main = home.get();

		main.findViewById(R.id.iv_open).performClick();
		assertTrue(main.findViewById(R.id.rl_show_open_live_pop).isShown());
		main.findViewById(R.id.tv_create_videos).performClick();
		Intent record = Screens.nextStarted(1000);
		assertEquals(TakeVcrActivity.class.getName(), record.getComponent().getClassName());
		assertEquals(new File(Constants.VCR_FILE_PATH_IN).getAbsolutePath(), record.getStringExtra("FilePath"));
		// Paused as if the recorder covered it, and resumed only after the result is delivered.
		home.pause();
		// the recorder's file, which the media scanner then lists
		File video = new File(record.getStringExtra("FilePath"), "VID_1.mp4");
		// 3 × 1024 = 3072 bytes, matching the size column, which the row shows as "3KB".
		new FileOutputStream(video).write(new byte[3 * 1024]);
		// Columns in MediaRows order: id 7, title, album, artist, display name, MIME type, path,
		// duration 65000 ms (65 s, shown as 01:05) and size.
		media.rows.add(new Object[] { 7, "VID_1", "", "", video.getName(), "video/mp4", video.getPath(), 65000, 3 * 1024 });
		// Delivers the recorder's result by hand, with the saved file's path as fileName.
		Shadows.shadowOf(main).receiveResult(record, Activity.RESULT_OK, new Intent().putExtra("fileName", video.getPath()));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("录像已保存至SD卡"));
		home.resume();

		assertEquals("视频", ((TextView) main.findViewById(R.id.tv_title_top)).getText().toString());
		RecyclerView videos = ((RefreshRecyclerView) main.findViewById(R.id.recyclerview_videos)).getRecyclerView();
		loaded(videos, 1);
		Screens.run(300);
		View row = videos.getChildAt(0);
		assertEquals("VID_1", ((TextView) row.findViewById(R.id.tv_video_topic)).getText().toString());
		assertEquals("01:05", ((TextView) row.findViewById(R.id.tv_video_length)).getText().toString());
		assertEquals("3KB", ((TextView) row.findViewById(R.id.tv_video_size)).getText().toString());

		row.findViewById(R.id.rl_play_videos).performClick();
		assertEquals(video.getPath(), Screens.nextStarted(1000).getStringExtra("url"));

		row.findViewById(R.id.rl_edit_videos).performClick();
		PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.btn_camera_pics).performClick();
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// Deleting removes both the file and the MediaRows row, leaving the tab empty.
		assertFalse(video.exists());
		assertTrue(media.rows.isEmpty());
		assertTrue(main.findViewById(R.id.tv_noData).isShown());
	}
}
