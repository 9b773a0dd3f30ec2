/*
 * Follows articles and web pages from the home screen: reading, commenting after a login,
 * up-voting, font size, collecting, audio playback, reloading when offline, paged comments and the
 * JavaScript bridge on web, article and live-scene pages. Robolectric's WebView records what is
 * loaded rather than running it, so the tests read the last loaded data or URL and call
 * WebViewClient callbacks and the page's JavaScriptInterface methods by hand. Login happens
 * partway through a test, so a screen built earlier must react to it. home() builds the home
 * screen directly, without the launcher path.
 */
package net.dravator.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.NewsApp.click;
import static testsupport.NewsApp.find;
import static testsupport.NewsApp.firstOf;
import static testsupport.NewsApp.layout;
import static testsupport.NewsApp.logIn;
import static testsupport.NewsApp.text;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.common.JavaScriptInterface;
import net.dravator.temp.activity.CollectionNewsActivity;
import net.dravator.temp.activity.CommentActivity;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.activity.PhotoListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import testsupport.NewsApp;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class NewsArticleJobTest {

	@Rule
	public final NewsApp.Installed standIn = new NewsApp.Installed();

	/** A home row opens the article; comment (after logging in), up-vote twice, font, collect and uncollect. */
	@Test
	public void readCommentVoteAndCollectAnArticle() throws Exception {
		Activity home = home();
		click(find(home, "全市新增就业岗位一万二千个"));
		Intent intent = Screens.nextStarted(1000);
		assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
		Activity detail = Screens.show(intent);
		Screens.run(1500);
		WebView web = (WebView) detail.findViewById(R.id.localWebView);
		ShadowWebView page = Shadows.shadowOf(web);
		// The article is loaded as HTML data with a base URL, so its title div and body text are
		// checked in that data.
		String html = page.getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("<div id=\"title\">全市新增就业岗位一万二千个</div>"));
		assertTrue(html.contains("今年以来全市城镇新增就业持续增长"));
		assertEquals("5", text(detail, R.id.tvUpNum));
		// The page-finished callback is fired by hand; after it the screen must push the comments
		// into the page through javascript:loadComments, with an empty data list at first.
		page.getWebViewClient().onPageFinished(web, "file:///android_asset/");
		Screens.run(1000);
		assertTrue(page.getLastLoadedUrl().startsWith("javascript:loadComments("));
		assertTrue("no comments yet", page.getLastLoadedUrl().contains("\"data\":[]"));

		// the comment box asks for a login first
		detail.findViewById(R.id.ibtnInput).performClick();
		// Before login, the comment button must open the login screen rather than the comment box.
		Intent login = Screens.nextStarted(500);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		Activity loginScreen = Screens.show(login);
		logIn(loginScreen, "zhangsan", "123456");
		Screens.run(1500);
		detail.findViewById(R.id.ibtnInput).performClick();
		View box = detail.findViewById(R.id.uiCommentView);
		// With the box open, back must hide the box and keep the article screen open.
		detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("back closes the box, not the article", View.GONE, box.getVisibility());
		assertFalse(detail.isFinishing());
		detail.findViewById(R.id.ibtnInput).performClick();
		firstOf(box, EditText.class).setText("供暖要跟上");
		click(find(box, "发表"));
		Screens.run(1500);
		// After posting, the comments pushed into the page must include the new comment with the
		// user's nickname.
		assertTrue(page.getLastLoadedUrl().startsWith("javascript:loadComments("));
		assertTrue(page.getLastLoadedUrl().contains("\"nickName\":\"zhangsan\""));
		assertTrue(page.getLastLoadedUrl().contains("\"content\":\"供暖要跟上\""));
		detail.findViewById(R.id.btnRight).performClick();
		Activity comments = Screens.show(Screens.nextStarted(500));
		assertEquals(CommentActivity.class, comments.getClass());
		Screens.run(1500);
		assertNotNull(find(comments, "供暖要跟上"));

		// The first up-vote raises the count from 5 to 6; a second one only shows a toast and
		// leaves 6.
		detail.findViewById(R.id.ibtnUp).performClick();
		Screens.run(1000);
		assertEquals("6", text(detail, R.id.tvUpNum));
		detail.findViewById(R.id.ibtnUp).performClick();
		Screens.run(300);
		assertEquals("您已经赞过了！", ShadowToast.getTextOfLatestToast());
		assertEquals("6", text(detail, R.id.tvUpNum));

		detail.findViewById(R.id.ibtnFont).performClick();
		assertTrue(page.getLastLoadedUrl().startsWith("javascript:fontSize("));

		detail.findViewById(R.id.ibtnCollection).performClick();
		Screens.run(500);
		// A new collection screen is built after each toggle so it reads the current list: the
		// article is present after the first tap and gone after the second.
		Activity collection = Robolectric.buildActivity(CollectionNewsActivity.class).setup().get();
		Screens.run(500);
		assertNotNull(find(collection, "全市新增就业岗位一万二千个"));
		detail.findViewById(R.id.ibtnCollection).performClick();
		Screens.run(500);
		collection = Robolectric.buildActivity(CollectionNewsActivity.class).setup().get();
		Screens.run(500);
		assertNull(find(collection, "全市新增就业岗位一万二千个"));
	}

	/** An audio article (newsType 100003) plays in the voice bar. */
	@Test
	public void audioArticlePlaysInTheVoiceBar() throws Exception {
		// what the device's player would learn from the stream: 65 s long
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(standIn.server.baseUrl() + "ftp/vod/demo/news.mp3"),
				new ShadowMediaPlayer.MediaInfo(65000, 0));
		// Article 4004 is an audio article, so its voice bar must be visible once the detail has
		// loaded.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
				.putExtra("title", "详情").putExtra("id", "4004").putExtra("action", "News/GetNewsDetail");
		Activity detail = Screens.show(intent);
		Screens.run(1500);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.voiceView).getVisibility());
		detail.findViewById(R.id.ibtnPlayVoice).performClick();
		Screens.run(2500);
		// About 2.5 s of playback shows as 00:02, and the 65000 ms length given to the player
		// above shows as 01:05.
		assertEquals("00:02/01:05", text(detail, R.id.tvVoiceTime));
	}

	/** Offline the article offers a tap to reload; the comments page refuses an empty comment and pages by 15. */
	@Test
	public void offlineReloadAndCommentPaging() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The real network info is kept so it can be restored; a null active network makes the app
		// see itself as offline.
		NetworkInfo online = cm.getActiveNetworkInfo();
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
				.putExtra("title", "详情").putExtra("id", "1003").putExtra("action", "News/GetNewsDetail");
		Activity detail = Screens.show(intent);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.tvClickLoad).getVisibility());
		assertNotNull(find(detail.findViewById(R.id.alertView), detail.getString(R.string.network_error)));
		Shadows.shadowOf(cm).setActiveNetworkInfo(online);
		// After the network is restored, the load area tap must fetch the article again.
		detail.findViewById(R.id.frameLoadLayout).performClick();
		Screens.run(1500);
		WebView web = (WebView) detail.findViewById(R.id.localWebView);
		assertTrue(Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data.contains("冬季供暖全面启动"));

		Activity loginScreen = Robolectric.buildActivity(LoginActivity.class).setup().get();
		logIn(loginScreen, "zhangsan", "123456");
		Screens.run(1500);
		detail.findViewById(R.id.btnRight).performClick();
		Activity comments = Screens.show(Screens.nextStarted(500));
		Screens.run(1000);
		comments.findViewById(R.id.ibtnInput).performClick();
		View box = comments.findViewById(R.id.uiCommentView);
		// Posting with an empty box must be refused with a toast.
		click(find(box, "发表"));
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		// Sixteen comments are posted one after another, each waiting up to 3 seconds for it to
		// appear in the list before the next one.
		for (int i = 1; i <= 16; i++) {
			comments.findViewById(R.id.ibtnInput).performClick();
			firstOf(box, EditText.class).setText("第" + i + "条");
			click(find(box, "发表"));
			for (int wait = 0; wait < 30 && find(layout(comments).findViewById(R.id.listView), "第" + i + "条") == null; wait++) {
				Screens.run(100);
			}
		}
		// The first page shows 15 comments and holds the newest one, 第16条; "查看更多" then brings in
		// the 16th row, the oldest, 第1条.
		assertEquals(15, commentRows(comments));
		assertNotNull(find(comments, "第16条"));
		click(find(comments, "查看更多"));
		Screens.run(1000);
		assertEquals(16, commentRows(comments));
		assertNotNull(find(comments, "第1条"));
	}

	/** A link row opens the web page, the grid's 现场 the live-scene page; the pages' bridge calls work. */
	@Test
	public void webAndLiveScenePagesWithTheirBridge() throws Exception {
		Activity home = home();
		click(find(home, "政务服务一网通办上线"));
		Intent intent = Screens.nextStarted(1000);
		assertEquals(WapDetailActivity.class.getName(), intent.getComponent().getClassName());
		Activity wap = Screens.show(intent);
		WebView web = (WebView) wap.findViewById(R.id.localWebView);
		String url = Shadows.shadowOf(web).getLastLoadedUrl();
		// Before login the web page URL carries the app id as digits, a column id and user id 0.
		assertTrue(url, url.matches(standIn.server.baseUrl() + "page/service\\?xyaid=\\d+&xycid=.*&xyuid=0.*"));
		JavaScriptInterface js = (JavaScriptInterface) Shadows.shadowOf(web).getJavascriptInterface("jsInterface");

		// Opening the photo viewer must pass the tapped image index, here 1 of 2.
		js.imgBrows(new String[] { standIn.server.baseUrl() + "img/a.png", standIn.server.baseUrl() + "img/b.png" }, 1);
		Intent photos = Screens.nextStarted(200);
		assertEquals(PhotoListActivity.class.getName(), photos.getComponent().getClassName());
		assertEquals(1, photos.getIntExtra("index", 0));
		js.callPhone("12345");
		Screens.run(100);
		assertEquals("12345", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		// The "voteparam" query is replaced, so page/vote?voteparam becomes
		// page/vote?userId=0&clientId=…&votePage=2 in the same WebView.
		js.userLogin(0, standIn.server.baseUrl() + "page/vote?voteparam", 2);
		Screens.run(100);
		assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().matches(".*page/vote\\?userId=0&clientId=.*&votePage=2"));
		js.GoLogin();
		assertEquals(LoginActivity.class.getName(), Screens.nextStarted(200).getComponent().getClassName());
		// a link to another site opens in the browser, not under the page's bridge
		Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://outside.example/page");
		assertEquals("http://outside.example/page", Screens.nextStarted(200).getDataString());
		// The outside link must leave the WebView on the vote page.
		assertTrue(Shadows.shadowOf(web).getLastLoadedUrl().contains("page/vote"));
		js.getNewsDetail("1002");
		Intent article = Screens.nextStarted(200);
		assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
		assertEquals("1002", article.getStringExtra("id"));

		// the article page's bridge loads a vote page in the article's own WebView
		Activity detail = Screens.show(article);
		Screens.run(1500);
		WebView articleWeb = (WebView) detail.findViewById(R.id.localWebView);
		JavaScriptInterface articleJs = (JavaScriptInterface) Shadows.shadowOf(articleWeb).getJavascriptInterface("jsInterface");
		articleJs.userLogin(0, standIn.server.baseUrl() + "page/vote?voteparam", 1);
		Screens.run(100);
		assertTrue(Shadows.shadowOf(articleWeb).getLastLoadedUrl().endsWith("&votePage=1"));
		// a reply link in the page opens the comment box, which asks for a login first
		articleJs.insertComment("zhangsan");
		Screens.run(100);
		assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), Screens.nextStarted(200).getComponent().getClassName());

		// The grid is swiped left from x 600 to 100 so the 现场 cell can be tapped, then swiped
		// back.
		swipe(home.findViewById(R.id.gridScrollView), 600, 100);
		click(find(home, "现场"));
		swipe(home.findViewById(R.id.gridScrollView), 100, 600);
		Intent xc = Screens.nextStarted(1000);
		assertEquals(FragmentActivity.class.getName(), xc.getComponent().getClassName());
		Activity live = Screens.show(xc);
		WebView liveWeb = (WebView) live.findViewById(R.id.localWebView);
		ShadowWebView livePage = Shadows.shadowOf(liveWeb);
		// The live page's first load must be a javascript:appUser( call that passes the user to
		// the page.
		assertTrue(livePage.getLastLoadedUrl().startsWith("javascript:appUser("));
		// a failed load offers a tap that loads the page again, with the common parameters
		livePage.getWebViewClient().onReceivedError(liveWeb, -2, "offline", standIn.server.baseUrl() + "page/xc");
		assertEquals(View.VISIBLE, live.findViewById(R.id.tvClickLoad).getVisibility());
		live.findViewById(R.id.frameLoadLayout).performClick();
		assertTrue(livePage.getLastLoadedUrl().matches(standIn.server.baseUrl() + "page/xc\\?xyaid=\\d+&xycid=.*"));
		// a link to the live site's own page opens in place; one to another site opens in the browser
		livePage.getWebViewClient().shouldOverrideUrlLoading(liveWeb, standIn.server.baseUrl() + "page/service");
		// A link to the server's own page loads in place, while the outside link below goes to the
		// browser and leaves the WebView's URL as it was.
		assertEquals(standIn.server.baseUrl() + "page/service", livePage.getLastLoadedUrl());
		livePage.getWebViewClient().shouldOverrideUrlLoading(liveWeb, "http://outside.example/page");
		assertEquals("http://outside.example/page", Screens.nextStarted(200).getDataString());
		assertEquals(standIn.server.baseUrl() + "page/service", livePage.getLastLoadedUrl());
	}

	private static Activity home() {
		// Builds the home screen straight away, without the launcher path, and runs 2 seconds so
		// its lists can fill.
		Activity home = Robolectric.buildActivity(FragmentHomeActivity.class).setup().get();
		Screens.run(2000);
		return home;
	}

	/** A finger moving across the view from x = from to x = to. */
	private static void swipe(View view, float from, float to) {
		long t = android.os.SystemClock.uptimeMillis();
		// Five events 20 ms apart; x moves in quarter steps, so 600 to 100 gives 600, 475, 350,
		// 225 and 100 at y = 50; each event is recycled after it is dispatched.
		for (int i = 0; i <= 4; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			MotionEvent event = MotionEvent.obtain(t, t + i * 20, action, from + (to - from) * i / 4, 50, 0);
			view.dispatchTouchEvent(event);
			event.recycle();
		}
		Screens.run(500);
	}

	/**
	 * Counts only list children that have a content view, so header and "more" rows are left out,
	 * and only rows laid out as children are counted, which is why layout runs first.
	 */
	private static int commentRows(Activity comments) {
		layout(comments);
		ViewGroup list = (ViewGroup) comments.findViewById(R.id.listView);
		int rows = 0;
		for (int i = 0; i < list.getChildCount(); i++) {
			rows += list.getChildAt(i).findViewById(R.id.tvContent) != null ? 1 : 0;
		}
		return rows;
	}
}
