/*
 * Checks the "mine" tab, the settings screen and the screens they open for the logged-in user
 * zhangsan: changing the avatar and a failed upload, the points and invite links, the user's
 * comments and questions, invite codes, the cache size, push, guide, about, feedback and share.
 * Server data the screens show, such as a comment or a shoot and a podcast, is created first
 * through HttpRequestHelper calls, and then the UI must list it. loggedInMineTab throws away every
 * Intent already started, so later nextStarted calls see only what each test's clicks start.
 * pickAvatar walks the gallery, crop and result steps by hand because Robolectric starts no real
 * picker or cropper.
 */
package net.dravator.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.NewsApp.click;
import static testsupport.NewsApp.code;
import static testsupport.NewsApp.logIn;
import static testsupport.NewsApp.mineTab;
import static testsupport.NewsApp.text;
import static testsupport.NewsApp.type;
import static testsupport.NewsApp.waitFinish;
import static testsupport.NewsApp.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import net.dravator.aizhoukou.activity.R;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.activity.PodCastDetailActivity;
import net.dravator.temp.activity.ShootDetailActivity;
import net.dravator.temp.activity.SuggessActivity;
import net.dravator.temp.data.HttpRequestHelper;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.help.FilePathUtil;
import net.dravator.temp.push.PushAcceptMsg;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testsupport.NewsApp;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class MineSettingsJobTest {

	/**
	 * The avatar path the server holds for the user before any upload; the failure test expects
	 * the local and the server image URL to still end with it.
	 */
	private static final String SEEDED_HEAD = "img/795548-120x120.png";

	@Rule
	public final NewsApp.Installed standIn = new NewsApp.Installed();

	@Test
	public void mineShowsTheUserAndAPickedPictureBecomesTheAvatar() throws Exception {
		ActivityController<FragmentHomeActivity> home = loggedInMineTab();
		assertEquals("zhangsan", ((TextView) home.get().findViewById(R.id.tvUserName)).getText().toString());

		pickAvatar(home);
		// Polls for up to 10 seconds for the success toast, since the upload finishes in the
		// background.
		for (int i = 0; i < 100 && !"头像修改成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
			Screens.run(100);
		}
		assertEquals("头像修改成功", ShadowToast.getTextOfLatestToast());
		String head = SharedPreferencesDao.getUserHead(home.get());
		// The new head URL must sit under ftp/pic/Android/ and map to a real file: baseUrl +
		// "ftp/pic/Android/x.png" is checked as ftpRoot/pic/Android/x.png, and a fresh login must
		// return the same URL.
		assertTrue(head, head.startsWith(standIn.server.baseUrl() + "ftp/pic/Android/"));
		assertTrue(new File(standIn.server.ftpRoot(), head.substring((standIn.server.baseUrl() + "ftp/").length())).isFile());
		assertEquals(head, HttpRequestHelper.login("zhangsan", "123456").getData().getImgUrl());

		click(home.get(), R.id.rllJiFen);
		Intent points = Screens.nextStarted(500);
		assertEquals(WapDetailActivity.class.getName(), points.getComponent().getClassName());
		assertEquals("积分", points.getStringExtra("title"));
		// The points page link must end with the app id 291 and user id 1 as query parameters.
		assertTrue(points.getStringExtra("linkUrl").endsWith("?xyaid=291&xyuid=1"));
		click(home.get(), R.id.rllInvite);
		assertEquals(InviteCodeActivity.class.getName(), Screens.nextStarted(500).getComponent().getClassName());

		HashMap<String, Object> comment = new HashMap<String, Object>();
		comment.put("action", "news/SaveComment");
		comment.put("newsId", "1001");
		comment.put("content", "说得好");
		// The comment is posted straight to the server, with 2002 as the expected success status,
		// so that My Comments has something to list.
		assertEquals(2002, HttpRequestHelper.submitComment(comment).getStatus());
		click(home.get(), R.id.rlMyComment);
		Activity mine = Screens.show(Screens.nextStarted(500));
		assertTrue(mine instanceof MyCommentActivity);
		waitFor(mine, "|说得好|");
	}

	@Test
	public void aFailedUploadLeavesTheAvatarUnchanged() throws Exception {
		ActivityController<FragmentHomeActivity> home = loggedInMineTab();
		// A plain file is put where the upload's pic/Android directory would go, so the upload
		// fails and the old avatar has to stay.
		assertTrue(new File(standIn.server.ftpRoot(), "pic/Android").createNewFile());
		pickAvatar(home);
		// Five seconds is given for the upload attempt before the test checks that no success
		// toast appeared.
		Screens.run(5000);
		assertFalse("头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(SharedPreferencesDao.getUserHead(home.get()).endsWith(SEEDED_HEAD));
		assertTrue(HttpRequestHelper.login("zhangsan", "123456").getData().getImgUrl().endsWith(SEEDED_HEAD));
	}

	@Test
	public void myQuestionsOpenAPodcastOrAShootByItsType() throws Exception {
		ActivityController<FragmentHomeActivity> home = loggedInMineTab();
		// One shoot of type 203 and one podcast of type 202 are submitted, both with status 2002,
		// so the questions list has one item of each type to route.
		assertEquals(2002, HttpRequestHelper.submitShootUpload(
				"{\"title\":\"路灯坏了\",\"content\":\"路灯坏了很久\",\"serverId\":\"1\",\"img\":[{\"url\":\"/a.jpg\"},{\"url\":\"/b.jpg\"},{\"url\":\"/c.jpg\"}]}",
				"203").getStatus());
		assertEquals(2002, HttpRequestHelper.submitPodCastUpload(
				"{\"title\":\"我的播客\",\"content\":\"播客内容\",\"serverId\":\"2\",\"vodUrl\":\"/v.mp4\"}", "202").getStatus());
		click(home.get(), R.id.rlQuestion);
		Activity wz = Screens.show(Screens.nextStarted(500));
		waitFor(wz, "路灯坏了");
		ListView list = (ListView) wz.findViewById(R.id.listView);
		// Header and footer views are subtracted so only the two submitted questions are counted.
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// Positions are passed as the list sees them, headers included; position 1 must open the
		// podcast detail and position 2 the shoot detail with its title.
		list.performItemClick(null, 1, 0);
		Intent podcast = Screens.nextStarted(0);
		assertEquals(PodCastDetailActivity.class.getName(), podcast.getComponent().getClassName());
		list.performItemClick(null, 2, 0);
		Intent shoot = Screens.nextStarted(0);
		assertEquals(ShootDetailActivity.class.getName(), shoot.getComponent().getClassName());
		assertEquals("路灯坏了", shoot.getStringExtra("modilarTitle"));
	}

	@Test
	public void anInviteCodeIsCheckedAndSavedOncePerDevice() throws Exception {
		Activity invite = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
		// Each step fills phone, invite code and check code and expects the toast for the first
		// rule it breaks: empty phone, a 7-digit phone, empty invite code, a 21-character code
		// (over the 20 limit), then an empty check code.
		String[][] steps = { { "", "", "", "请输入手机号" }, { "1390000", "", "", "请输入正确的手机号" },
				{ "13900000007", "", "", "请输入邀请码" }, { "13900000007", "XY2026XY2026XY2026XY2", "", "邀请码不能超过20位" },
				{ "13900000007", "XY2026", "", "请输入验证码" } };
		for (String[] step : steps) {
			type(invite, R.id.etPhoneNum, step[0]);
			type(invite, R.id.etInviteCode, step[1]);
			type(invite, R.id.etCheckNum, step[2]);
			click(invite, R.id.btnSure);
			assertEquals(step[3], ShadowToast.getTextOfLatestToast());
		}
		click(invite, R.id.btnGetCheckCode);
		waitFor(invite, "发送成功");
		// The code the server sent to that number is read back from the server and typed in.
		type(invite, R.id.etCheckNum, code(standIn.server, "13900000007"));
		type(invite, R.id.etInviteCode, "NOSUCH");
		click(invite, R.id.btnSure);
		waitFor(invite, "邀请码不存在");
		type(invite, R.id.etInviteCode, "XY2026");
		click(invite, R.id.btnSure);
		waitFinish(invite);

		// A new invite screen must come back filled with the saved code and refuse a second
		// submission from the same device.
		Activity again = Robolectric.buildActivity(InviteCodeActivity.class).setup().get();
		assertEquals("XY2026", ((EditText) again.findViewById(R.id.etInviteCode)).getText().toString());
		click(again, R.id.btnSure);
		assertEquals("该设备已填写邀请码", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void settingsShowAndClearTheCacheTogglePushAndOpenTheirPages() throws Exception {
		logIn("zhangsan", "123456");
		// 300 × 1024 = 307200 bytes are written into the image cache, which is 307200 / 1048576 ≈
		// 0.293 MB and is shown as "0.29M".
		File cached = new File(FilePathUtil.getInstance().getCacheImgDir(), "a.jpg");
		FileOutputStream out = new FileOutputStream(cached);
		out.write(new byte[300 * 1024]);
		out.close();
		Activity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
		waitFor(setting, "|0.29M|");
		assertEquals("V 3.0.1", text(setting, R.id.tvAppVer));
		assertEquals("个人资料", text(setting, R.id.tvUserName));
		assertEquals("0.29M", text(setting, R.id.tvCacheSize));
		click(setting, R.id.itbnClearCache);
		waitFor(setting, "|缓存已清除|");
		assertEquals("0.00M", text(setting, R.id.tvCacheSize));
		assertFalse(cached.exists());
		// Two seconds pass before the second clear, which must report in the window that there is
		// nothing left to clear.
		Screens.run(2000);
		click(setting, R.id.itbnClearCache);
		assertTrue(texts(setting).contains("|没有需要清除的缓存|"));

		// Push starts enabled, and each tap on the push button flips the stored state.
		assertTrue(new PushAcceptMsg().isAcceptMsg(setting));
		click(setting, R.id.ibtnPush);
		assertFalse(new PushAcceptMsg().isAcceptMsg(setting));
		click(setting, R.id.ibtnPush);
		assertTrue(new PushAcceptMsg().isAcceptMsg(setting));

		click(setting, R.id.itbnYinDao);
		Intent guide = Screens.nextStarted(0);
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals("skipTag", guide.getStringExtra("skipTag"));
		// left and come back to (screen off and on), the guide still leads to its last page's button
		ActivityController<GuideActivity> pages = Robolectric.buildActivity(GuideActivity.class, guide).setup();
		pages.pause().stop().restart().start().resume();
		ViewPager pager = (ViewPager) pages.get().findViewById(R.id.guideViewPager);
		// The guide has 4 pages; page 3, found by its tag "3", holds the enter button that must
		// finish the guide.
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		Screens.run(300);
		pager.findViewWithTag("3").findViewById(R.id.EnterAppBtn).performClick();
		assertTrue(pages.get().isFinishing());
		click(setting, R.id.itbnAbout);
		Intent about = Screens.nextStarted(0);
		assertEquals("关于我们", about.getStringExtra("title"));
		// The about page's link must be config slot 12.
		assertEquals(TempHttpParams.appConfing[12], about.getStringExtra("linkUrl"));

		click(setting, R.id.itbnSuggess);
		Activity suggess = Screens.show(Screens.nextStarted(0));
		((EditText) suggess.findViewById(R.id.etSuggess)).setText("希望增加夜间模式");
		click(suggess, R.id.btnRight);
		waitFinish(suggess);
		// Exactly one feedback must reach the server, and it must carry the typed text.
		assertEquals(1, standIn.server.received("feedback").size());
		assertTrue(standIn.server.received("feedback").get(0), standIn.server.received("feedback").get(0).contains("希望增加夜间模式"));

		click(setting, R.id.itbnShare);
		Screens.run(300);
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("|分享到|新浪微博|微信|"));
	}

	@Test
	public void feedbackNeedsFiveToTwoHundredCharactersAndALogin() throws Exception {
		// Every rule here is checked before any login, so the valid text ends at the login prompt
		// and nothing reaches the server.
		Activity suggess = Robolectric.buildActivity(SuggessActivity.class).setup().get();
		EditText text = (EditText) suggess.findViewById(R.id.etSuggess);
		click(suggess, R.id.btnRight);
		assertTrue(texts(suggess).contains("|请输入反馈内容|"));
		// The text has 8 characters with its spaces but only 4 without them and is rejected, so
		// the surrounding spaces do not count toward the minimum of 5.
		text.setText("  四个字符  ");
		click(suggess, R.id.btnRight);
		assertTrue(texts(suggess).contains("|内容必须在5到200个字符之间|"));
		// A char array of 201 zero chars, each replaced by the same character, gives a text one
		// over the 200 limit.
		text.setText(new String(new char[201]).replace('\0', '好'));
		click(suggess, R.id.btnRight);
		assertTrue(texts(suggess).contains("|内容必须在5到200个字符之间|"));
		text.setText("五个字符了");
		click(suggess, R.id.btnRight);
		assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(), Screens.nextStarted(0).getComponent().getClassName());
		assertEquals(0, standIn.server.received("feedback").size());
	}

	/**
	 * Logs in, opens the mine tab and then drains every Intent started so far, so a later
	 * nextStarted sees only what the test itself starts.
	 */
	private ActivityController<FragmentHomeActivity> loggedInMineTab() throws Exception {
		logIn("zhangsan", "123456");
		ActivityController<FragmentHomeActivity> home = mineTab();
		while (Screens.nextStarted(0) != null) {
		}
		return home;
	}

	/** Taps the avatar, picks a picture in the gallery, crops it and hands the result back to the Mine tab. */
	private static void pickAvatar(ActivityController<FragmentHomeActivity> home) throws Exception {
		click(home.get(), R.id.ivUserHead);
		Intent selectIntent = Screens.nextStarted(1000);
		assertEquals(SelectPicActivity.class.getName(), selectIntent.getComponent().getClassName());
		Activity select = Screens.show(selectIntent);
		click(select, R.id.btn_pick_photo);
		// Select-picture's gallery button must start an ACTION_PICK Intent; its answer is a 64 ×
		// 64 red PNG written to the app's cache dir and returned as a file Uri.
		Intent pick = Shadows.shadowOf(select).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
		write(bitmap, picture);
		Shadows.shadowOf(select).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		Intent crop = Shadows.shadowOf(select).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		// Nothing performs the crop, so the picture is written to the path given in the crop
		// Intent's EXTRA_OUTPUT before the crop reports RESULT_OK.
		write(bitmap, new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		Shadows.shadowOf(select).receiveResult(crop, Activity.RESULT_OK, new Intent());
		assertTrue(select.isFinishing());
		// The select screen's own result code and Intent are handed to the home screen by hand,
		// because Robolectric does not deliver them.
		Shadows.shadowOf(home.get()).receiveResult(selectIntent, Shadows.shadowOf(select).getResultCode(),
				Shadows.shadowOf(select).getResultIntent());
	}

	/**
	 * Saves the bitmap as a PNG; the quality value 100 is ignored for the lossless PNG format.
	 */
	private static void write(Bitmap bitmap, File file) throws Exception {
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private static String texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	/**
	 * The leading "|" lets a pattern such as "|0.29M|" match the first text as well, as the
	 * patterns in these tests rely on each text being followed by "|".
	 */
	private static String texts(View v) {
		return "|" + NewsApp.texts(v);
	}
}
