/*
 * Robolectric tests that walk a logged-in reporter through publishing reports and lives, managing
 * their own lives and reports, and changing profile and settings. Each test opens screens by
 * showing the intents that Screens.nextStarted catches. It then taps and types into them, lets
 * queued work finish with Screens.run, and checks both what the screens show and what the server
 * holds afterwards. Server state is read through call and stored, and passReview on the rule's
 * server makes reports visible on a live page. Results between activities are handed back by hand
 * with receiveResult. The main field is shared: personal() or the create-panel test fills it
 * before profileAndSettings taps its create button.
 */
package net.dravator.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.Reporter.addPicture;
import static testsupport.Reporter.call;
import static testsupport.Reporter.camera;
import static testsupport.Reporter.chooseVideo;
import static testsupport.Reporter.jpeg;
import static testsupport.Reporter.logIn;
import static testsupport.Reporter.record;
import static testsupport.Reporter.stored;
import static testsupport.Reporter.write;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mobile.xinhuamm.common.util.DateUtils;
import mobile.xinhuamm.common.util.SharedPreferencesUtils;
import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.LiveType;
import mobile.xinhuamm.presenter.report.PublishReportPresenter;
import mobile.xinhuamm.presenter.report.PublishReportWrapper;

import net.dravator.aizhoukou.activity.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.Reporter;
import testsupport.Screens;

/**
 * The reporter's own work: publish reports and lives; my lives and reports, and profile and settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Reporter.Microphone.class)
public class ReporterWorkJobTest {

	/**
	 * JUnit builds a new test instance for each test, so every test gets its own rule and the
	 * server behind standIn.server.
	 */
	@Rule
	public final Screens.StandIn standIn = new Screens.StandIn();
	/**
	 * Set by personal() and livesAreCreatedForReview; profileAndSettings relies on personal()
	 * having filled it before tapping the create button.
	 */
	private Activity main;

	@Before
	public void setUp() throws Exception {
		// Makes external storage report as mounted, so screens that check it before saving files
		// go ahead.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	// ---- publishing reports and lives

	@Test
	public void pictureReportStandsInTheLive() throws Exception {
		logIn();
		Activity publish = publishScreen("1", R.id.btn_publish_pics);
		// The live id goes in as the string "1" but reaches the publish screen as the long extra
		// 1.
		assertEquals(1, publish.getIntent().getLongExtra("liveId", 0));
		tap(publish, R.id.tvRight);
		// Publishing with no text is refused with a toast before anything is uploaded.
		assertEquals("请输入报道内容", ShadowToast.getTextOfLatestToast());
		addPicture(publish);
		addPicture(publish);
		addPicture(publish);
		// the preview LookPicsActivity deletes the first picture
		GridView grid = (GridView) publish.findViewById(R.id.gv_report_pics);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Intent preview = Screens.nextStarted(500);
		Activity look = Screens.show(preview);
		// The preview's counter reads position over total, so deleting one of three pictures moves
		// it from 1/3 to 1/2.
		assertTrue(shown(look).contains("1/3"));
		tap(look, R.id.tvRight);
		assertTrue(shown(look).contains("1/2"));
		tap(look, R.id.imgLeft);
		// Robolectric does not pass one activity's result to another on its own, so the preview's
		// result code and intent are delivered to the publish screen here.
		Shadows.shadowOf(publish).receiveResult(preview, Shadows.shadowOf(look).getResultCode(),
				Shadows.shadowOf(look).getResultIntent());
		// Two pictures remain after the deletion, yet the grid reports three cells, so it holds
		// one cell beyond the pictures.
		assertEquals(3, grid.getAdapter().getCount());
		type(publish, R.id.et_content, "两张现场图片");
		tap(publish, R.id.tvRight);
		Screens.run(3000);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertTrue(publish.isFinishing());

		// Reports only appear on the live page after review, so the server is told to pass the
		// report before the page is opened.
		standIn.server.passReview();
		View item = item(openLive("1"), "两张现场图片");
		// Two pictures fill the first two image slots of the row and leave the third hidden.
		assertEquals(View.VISIBLE, item.findViewById(R.id.iv_img_one).getVisibility());
		assertEquals(View.VISIBLE, item.findViewById(R.id.iv_img_two).getVisibility());
		assertEquals(View.GONE, item.findViewById(R.id.iv_img_three).getVisibility());
		// The server keeps the pictures as one comma-joined string of paths, so the two pictures
		// split into two entries.
		String[] pictures = call("report/list", "{\"page\":1,\"liveId\":1}").getAsJsonArray("data").get(0)
				.getAsJsonObject().get("pictures").getAsString().split(",");
		assertEquals(2, pictures.length);
		for (String path : pictures) {
			assertTrue(path, path.startsWith("report-img/") && path.endsWith(".jpg"));
			// Each path must name a file stored with a nonzero size under the bucket prefix.
			assertTrue(stored("xinhua-zbcb/" + path) > 0);
		}
	}

	@Test
	public void audioReportKeepsItsDuration() throws Exception {
		logIn();
		Activity publish = publishScreen("1", R.id.btn_publish_voice);
		tap(publish, R.id.tvRight);
		// Publishing with no recording is refused.
		assertEquals("请录音", ShadowToast.getTextOfLatestToast());
		// A 500 ms recording is rejected as too short, so the screen still holds no audio for the
		// next step.
		record(publish, 500);
		assertEquals("录音时间过短", ShadowToast.getTextOfLatestToast());

		record(publish, 3000);
		// A 3000 ms recording shows as 3 followed by a double-quote sign.
		assertEquals("3\"", text(publish, R.id.tv_duration));
		tap(publish, R.id.tvRight);
		Screens.run(3000);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

		standIn.server.passReview();
		List<String> durations = new ArrayList<String>();
		// Collects every duration label in the live's report list, since the new report's position
		// in the list is not fixed.
		for (TextView t : texts(openLive("1").findViewById(R.id.recyclerview_report))) {
			if (t.getId() == R.id.tv_duration) {
				durations.add(t.getText().toString());
			}
		}
		assertTrue(durations.toString(), durations.contains("3\""));
	}

	@Test
	public void videoReportSendsOnlyAChosenVideo() throws Exception {
		logIn();
		Activity publish = publishScreen("2", R.id.btn_publish_videos);
		// Text is filled in first, so the missing video is the only reason the publish is refused.
		type(publish, R.id.et_content, "候车室视频");
		tap(publish, R.id.tvRight);
		assertEquals("请选择视频", ShadowToast.getTextOfLatestToast());
		// A 4096-byte file serves as the clip; only its size is checked once it reaches the
		// server.
		File video = write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4"), new byte[4096]);
		chooseVideo(publish, video);
		tap(publish, R.id.imbtn_play_video);
		Intent player = Screens.nextStarted(500);
		assertEquals(PlayMyReportVideoActivity.class.getName(), player.getComponent().getClassName());
		Shadows.shadowOf(publish).receiveResult(player, 200, null); // "删除" in the player
		ShadowToast.reset();
		tap(publish, R.id.tvRight);
		// The player's delete result cleared the chosen video, so publishing is refused again.
		assertEquals("请选择视频", ShadowToast.getTextOfLatestToast());

		chooseVideo(publish, video);
		tap(publish, R.id.tvRight);
		Screens.run(3000);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		standIn.server.passReview();
		JsonObject report = call("report/list", "{\"page\":1,\"liveId\":2}").getAsJsonArray("data").get(0).getAsJsonObject();
		assertEquals("候车室视频", report.get("content").getAsString());
		// The whole 4096 bytes reach storage under the path the report records.
		assertEquals(4096, stored("xinhua-zbcb/" + report.get("video").getAsString()));
	}

	@Test
	public void livesAreCreatedForReview() throws Exception {
		main = Screens.show(logIn());
		Activity create = createPanel(main, R.id.btn_publish_pics);
		assertEquals("创建图文", text(create, R.id.tvTitle));
		tap(create, R.id.btn_submit);
		// The cover is checked before title and summary.
		assertEquals("请先添加封面!", ShadowToast.getTextOfLatestToast());
		newPicture(create, R.id.img_add_cover_pics);
		type(create, R.id.et_title_pics, "河边新建公园开放");
		tap(create, R.id.btn_submit);
		assertEquals("请输入摘要内容!", ShadowToast.getTextOfLatestToast());
		type(create, R.id.et_summary_pics, "市民踊跃前往");
		// A first submit with the network down must fail and leave the form intact; the next tap
		// then submits the same form for real.
		submitOffline(create);
		tap(create, R.id.btn_submit);
		Screens.run(3000);
		assertEquals("递交成功,等待审核...", ShadowToast.getTextOfLatestToast());
		assertTrue(create.isFinishing());
		// The newest of the reporter's lives comes first in the list, so entry 0 is the one just
		// created.
		JsonObject live = call("mylocale/list", "{\"page\":1}").getAsJsonArray("data").get(0).getAsJsonObject();
		assertEquals("河边新建公园开放", live.get("topic").getAsString());
		assertEquals("市民踊跃前往", live.get("remark").getAsString());
		assertEquals(1, live.get("state").getAsInt());
		// The cover was uploaded and its stored path recorded on the live.
		assertTrue(stored("xinhua-zbcb/" + live.get("cover").getAsString()) > 0);

		// a video or audio live's start time: "now" is refused, a later time is picked on the wheels
		create = createPanel(main, R.id.btn_publish_videos);
		assertEquals("创建视频", text(create, R.id.tvTitle));
		newPicture(create, R.id.img_add_cover_videos);
		type(create, R.id.et_title_videos, "晚间直播");
		tap(create, R.id.btn_submit);
		// The start time left at its default is refused, so a video live needs a later time
		// picked.
		assertEquals("请选择当前之后的时间!", ShadowToast.getTextOfLatestToast());
		String later = pickNextYear(create, R.id.tv_begin_time_videos);
		submitOffline(create);
		tap(create, R.id.btn_submit);
		Screens.run(3000);
		assertEquals("递交成功,等待审核...", ShadowToast.getTextOfLatestToast());
		live = call("mylocale/list", "{\"page\":1}").getAsJsonArray("data").get(0).getAsJsonObject();
		assertEquals("晚间直播", live.get("topic").getAsString());
		// The time shown on the form, and the server's starttime formatted by DateUtils, must
		// match.
		assertEquals(later, DateUtils.parseTimeLongToString(live.get("starttime").getAsLong()));

		// The audio live is only taken through the picker and the offline submit.
		create = createPanel(main, R.id.btn_publish_voice);
		newPicture(create, R.id.img_add_cover_voice);
		type(create, R.id.et_title_voice, "午间电台");
		pickNextYear(create, R.id.tv_begin_time_voice);
		submitOffline(create);
	}

	/** Opens the start-time wheels, moves the year on by one and confirms: the time now shown. */
	private static String pickNextYear(Activity create, int time) {
		// Cleared so that a null latest toast below proves the tap opened the wheels rather than
		// raising a message.
		ShadowToast.reset();
		tap(create, time);
		assertEquals("the wheels open", null, ShadowToast.getTextOfLatestToast());
		// Walks the dialog's layout by position: the panel is the first child of the content view.
		// Its second child holds the wheels, with the year first, and its first child holds the
		// buttons.
		ViewGroup panel = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
		NumberPicker year = (NumberPicker) ((ViewGroup) panel.getChildAt(1)).getChildAt(0);
		// NumberPicker.setValue does not notify its listener, so the listener is called directly
		// with the year moved on by one.
		Shadows.shadowOf(year).getOnValueChangeListener().onValueChange(year, year.getValue(), year.getValue() + 1);
		((ViewGroup) panel.getChildAt(0)).getChildAt(1).performClick();
		assertEquals(null, ShadowToast.getTextOfLatestToast());
		return text(create, time);
	}

	/** The network is down while the cover uploads: the dialog closes with a message and the form stays. */
	private static void submitOffline(Activity create) {
		// Pointing the HTTP proxy at port 1 makes connections fail; the old port is put back once
		// the attempt has run.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		tap(create, R.id.btn_submit);
		Screens.run(1000);
		System.setProperty("http.proxyPort", port);
		assertEquals("文件上传失败", ShadowToast.getTextOfLatestToast());
		// The progress dialog must be closed and the screen left open for another submit.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(create.isFinishing());
	}

	/** The presenter hands back null, with a message, when a part of the report cannot be stored. */
	@Test
	public void aPartThatCannotBeStoredFailsTheUpload() throws Exception {
		// Collects each upload result. Joining with an empty string turns a null path into the
		// text "null", so it can be compared.
		final List<String> results = new ArrayList<String>();
		PublishReportPresenter presenter = new PublishReportPresenter(RuntimeEnvironment.getApplication(),
				new PublishReportWrapper.ViewModel() {
					public void handleOssUploadResult(String ossFilePath) {
						results.add("" + ossFilePath);
					}

					public void handleSubmitResult(BaseResponse ret) {
					}

					public void handleUpdateReportResult(BaseResponse ret) {
					}

					public void setPresenter(PublishReportWrapper.Presenter presenter) {
					}

					public void showErrorTips(String errorMessage) {
					}

					public void handleTokenInvalidate() {
					}
				});
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		// One real JPEG and one path with no file behind it; the missing file must fail the whole
		// upload.
		presenter.ossUpload(LiveType.TextImg, jpeg(new File(dir, "a.jpg")).getPath(), new File(dir, "gone.jpg").getPath());
		// Waits in 100 ms steps, up to 50 of them, for one result.
		waitFor(results, 1);
		assertEquals("null", results.get(0));
		assertEquals("文件上传失败", ShadowToast.getTextOfLatestToast());
	}

	// ---- my lives and reports, profile and settings

	@Test
	public void myLivesAndMyReports() throws Exception {
		// Two picture reports are added straight on the server for live 1, so the my-reports list
		// has rows to edit and delete.
		call("report/add", "{\"liveId\":1,\"type\":1,\"content\":\"第一篇报道\",\"pictures\":\"report-img/x.jpg,report-img/x2.jpg\"}");
		call("report/add", "{\"liveId\":1,\"type\":1,\"content\":\"第二篇报道\",\"pictures\":\"report-img/y.jpg\"}");
		Activity personal = personal();
		tap(personal, R.id.rl_my_locale);
		Activity locales = Screens.show(Screens.nextStarted(1000));
		Screens.run(1500);
		assertEquals("我的现场", text(locales, R.id.tvTitle));
		View rejected = item(locales, "未通过的现场");
		assertEquals("审核失败", text(rejected, R.id.tv_mylocale_check_state));
		assertEquals("正在审核", text(item(locales, "待审核的现场"), R.id.tv_mylocale_check_state));
		// Tapping a rejected live's state shows the review reason in a dialog.
		tap(rejected, R.id.tv_mylocale_check_state);
		AlertDialog reason = latestDialog();
		assertEquals("封面图片不清晰", text(reason.getWindow().getDecorView(), android.R.id.message));
		reason.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Tapping the rejected row itself shows a toast asking for an edit instead of opening the
		// live.
		rejected.performClick();
		assertEquals("审核未通过，请重新编辑", ShadowToast.getTextOfLatestToast());

		// The edit of a live: the rejected live with a new cover is sent once and goes back to review
		tap(rejected, R.id.img_edit_mylocale);
		Activity edit = Screens.show(Screens.nextStarted(1000));
		Screens.run(200);
		assertEquals("编辑图文现场", text(edit, R.id.tvTitle));
		assertEquals("未通过的现场", text(edit, R.id.et_title_pics));
		type(edit, R.id.et_summary_pics, "换了清晰的封面");
		newPicture(edit, R.id.img_add_cover_pics);
		// Cleared so the toast count below counts only what this submit shows.
		ShadowToast.reset();
		tap(edit, R.id.btn_submit);
		Screens.run(3000);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// Exactly one toast proves the edit sent a single update.
		assertEquals("one update", 1, ShadowToast.shownToastCount());
		assertTrue(edit.isFinishing());
		// Back on the list, the edited live shows the under-review state again.
		assertEquals("正在审核", text(item(locales, "未通过的现场"), R.id.tv_mylocale_check_state));
		JsonObject live = call("live/detail", "{\"id\":\"6\"}").getAsJsonObject("data");
		assertEquals("换了清晰的封面", live.get("remark").getAsString());
		// The new cover was uploaded under the live-img/ prefix.
		assertTrue(live.get("cover").getAsString().startsWith("live-img/"));

		tap(personal, R.id.rl_my_report);
		Activity reports = Screens.show(Screens.nextStarted(1000));
		Screens.run(1500);
		assertEquals("我的报道", text(reports, R.id.tvTitle));
		assertEquals("正在审核", text(item(reports, "第一篇报道"), R.id.tv_check_state));
		// The edit of my report
		item(reports, "第一篇报道").performClick();
		// In the report's choice dialog the negative button leads to the edit screen.
		latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Activity editReport = Screens.show(Screens.nextStarted(1000));
		assertEquals("编辑图文报道", text(editReport, R.id.tvTitle));
		assertEquals("第一篇报道", text(editReport, R.id.et_content));
		type(editReport, R.id.et_content, "第一篇报道（更正）");
		addPicture(editReport);
		tap(editReport, R.id.tvRight);
		Screens.run(3000);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(editReport.isFinishing());
		// the report keeps its two pictures and gains the new one
		assertTrue(call("myreport/list", "{\"page\":1}").toString()
				.matches(".*\"pictures\":\"report-img/x.jpg,report-img/x2.jpg,report-img/[^,\"]+\\.jpg\".*"));
		// item throws if the corrected text is not shown, so the list has refreshed.
		item(reports, "第一篇报道（更正）");

		item(reports, "第二篇报道").performClick();
		AlertDialog choice = latestDialog();
		assertEquals("请选择操作", text(choice.getWindow().getDecorView(), android.R.id.message));
		// The positive button asks for deletion and a second dialog must confirm it.
		choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AlertDialog sure = latestDialog();
		assertEquals("确认删除吗?", text(sure.getWindow().getDecorView(), android.R.id.message));
		sure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.run(1500);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		item(reports, "第一篇报道（更正）");
		// The deleted report is gone while the edited one remains.
		assertFalse(shown(reports).contains("第二篇报道"));
	}

	@Test
	public void profileAndSettings() throws Exception {
		Activity personal = personal();
		assertEquals("记者小王", text(personal, R.id.tv_user_name));
		assertEquals("ID:1", text(personal, R.id.tv_user_id));
		// A new avatar is taken, cropped and uploaded.
		newPicture(personal, R.id.civ_user_head);
		Screens.run(2000);
		String portrait = call("user/info", "{}").getAsJsonObject("data").get("portrait").getAsString();
		assertTrue(portrait, portrait.startsWith("portrait") && portrait.endsWith(".jpg"));
		assertTrue(stored("xinhua-usercenter/" + portrait) > 0);
		// Both the profile screen and the create panel on main must load the uploaded avatar.
		assertTrue(shows(personal.findViewById(R.id.civ_user_head), "http://oss.example/xinhua-usercenter/" + portrait));
		tap(main, R.id.tv_create_local);
		View panel = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertTrue(shows(panel.findViewById(R.id.civ_publish_pop_user_head), "http://oss.example/xinhua-usercenter/" + portrait));

		tap(personal, R.id.rl_personal_info);
		Activity info = Screens.show(Screens.nextStarted(1000));
		Screens.run(1000);
		assertEquals("男", text(info, R.id.tv_sex));
		assertEquals("30", text(info, R.id.tv_age));
		assertEquals("新闻中心", text(info, R.id.tv_belongto));
		tap(info, R.id.rl_sex);
		View sex = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		tap(sex, R.id.button_choose_woman);
		tap(sex, R.id.btn_sex_confirm);
		Screens.run(1000);
		assertEquals("女", text(info, R.id.tv_sex));
		assertEquals("女", call("user/info", "{}").getAsJsonObject("data").get("sex").getAsString());

		tap(info, R.id.rl_nickName);
		Intent editIntent = Screens.nextStarted(1000);
		Activity edit = Screens.show(editIntent);
		assertEquals("记者小王", text(edit, R.id.et_edit_input));
		type(edit, R.id.et_edit_input, "王记者");
		tap(edit, R.id.tvRight);
		Screens.run(1000);
		assertTrue(edit.isFinishing());
		// The edit screen's result is handed back by hand so the info screen can show the new
		// nickname.
		Shadows.shadowOf(info).receiveResult(editIntent, Shadows.shadowOf(edit).getResultCode(),
				Shadows.shadowOf(edit).getResultIntent());
		assertEquals("王记者", text(info, R.id.tv_nick_name));
		assertEquals("王记者", call("user/info", "{}").getAsJsonObject("data").get("nick").getAsString());
		// Pausing and resuming the profile screen makes it reload and show the new nickname.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(personal);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(personal);
		assertEquals("王记者", text(personal, R.id.tv_user_name));
		tap(personal, R.id.rl_personal_info);
		info = Screens.show(Screens.nextStarted(1000));
		Screens.run(1000);
		// Reopening the info screen shows nickname, sex and department as stored.
		assertEquals("王记者 女 新闻中心", text(info, R.id.tv_nick_name) + " " + text(info, R.id.tv_sex) + " "
				+ text(info, R.id.tv_belongto));
		tap(info, R.id.rl_age);
		editIntent = Screens.nextStarted(1000);
		edit = Screens.show(editIntent);
		type(edit, R.id.et_edit_input, "31");
		tap(edit, R.id.tvRight);
		Screens.run(1000);
		Shadows.shadowOf(info).receiveResult(editIntent, Shadows.shadowOf(edit).getResultCode(),
				Shadows.shadowOf(edit).getResultIntent());
		// Changing sex back also saves the profile, after which the server holds the age of 31.
		tap(info, R.id.rl_sex);
		sex = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		tap(sex, R.id.button_choose_man);
		tap(sex, R.id.btn_sex_confirm);
		Screens.run(1000);
		assertEquals("31", call("user/info", "{}").getAsJsonObject("data").get("age").getAsString());

		tap(personal, R.id.tv_setting);
		Activity settings = Screens.show(Screens.nextStarted(1000));
		tap(settings, R.id.rl_storage_place);
		android.app.AlertDialog place = ShadowAlertDialog.getLatestAlertDialog();
		// The first storage place is chosen and confirmed.
		Shadows.shadowOf(place).clickOnItem(0);
		place.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("手机", text(settings, R.id.tv_storage_place));
		tap(settings, R.id.rl_call_number);
		// The contact row starts an intent whose data is the tel: number.
		assertEquals("tel:400-000-0000", Screens.nextStarted(500).getDataString());
		tap(settings, R.id.btn_logout);
		assertEquals(LoginActivity.class.getName(), Screens.nextStarted(2000).getComponent().getClassName());
		// Logging out leaves the saved password empty.
		assertEquals("", new SharedPreferencesUtils(settings, "UserInfo.config").get("userPassword"));
		Robolectric.buildActivity(SplashActivity.class).setup();
		// A fresh splash screen must go to login rather than logging in with saved details.
		assertEquals("the next start does not log in by itself", LoginActivity.class.getName(),
				Screens.nextStarted(5000).getComponent().getClassName());
	}

	// ---- steps a reporter takes

	private Activity personal() throws Exception {
		// Logs in, shows the main screen, then opens the profile screen from its personal button.
		main = Screens.show(logIn());
		tap(main, R.id.iv_personal);
		Activity personal = Screens.show(Screens.nextStarted(1000));
		Screens.run(1000);
		return personal;
	}

	private Activity openLive(String id) throws Exception {
		// The live id is passed as the string extra "id".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocaleDetailActivity.class);
		Activity detail = Screens.show(intent.putExtra("id", id));
		Screens.run(1500);
		return detail;
	}

	/** The live's "发布报道" button, then a kind in PublishReportDialog. */
	private Activity publishScreen(String live, int kind) throws Exception {
		// The publish dialog shows its kinds; tapping one starts the matching publish screen.
		tap(openLive(live), R.id.btn_publish_report);
		Screens.run(200);
		ShadowDialog.getLatestDialog().findViewById(kind).performClick();
		return Screens.show(Screens.nextStarted(1000));
	}

	/** MainActivity's create panel: a kind of live opens PublishLocalActivity. */
	private Activity createPanel(Activity main, int kind) throws Exception {
		tap(main, R.id.tv_create_local);
		// The create panel is a popup window, so it is reached through the application's latest
		// popup.
		tap(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), kind);
		Activity create = Screens.show(Screens.nextStarted(1000));
		Screens.run(200);
		return create;
	}

	/** A cover or avatar: tap it, "拍摄", the camera's picture, then the crop's result. */
	private void newPicture(Activity screen, int picture) throws Exception {
		tap(screen, picture);
		// The camera intent from camera() is answered with RESULT_OK. The screen then starts a
		// crop, which gets back a 320×180 bitmap filled with one colour in its "data" extra.
		Shadows.shadowOf(screen).receiveResult(camera(), Activity.RESULT_OK, null);
		Intent crop = Screens.nextStarted(1000);
		// The crop must use the system crop action.
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap cropped = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(0xff3366cc);
		Shadows.shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		Screens.run(200);
	}

	private static void tap(Activity screen, int id) {
		screen.findViewById(id).performClick();
	}

	private static void tap(View root, int id) {
		root.findViewById(id).performClick();
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** The lists' dialogs (support-library AlertDialogs). */
	private static AlertDialog latestDialog() {
		Screens.run(100);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Whether a picture view was given the address. */
	private static boolean shows(View picture, String uri) {
		// Fresco's controller text includes the image address it was given.
		return ((SimpleDraweeView) picture).getController().toString().contains(uri);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		return text(screen.getWindow().getDecorView(), id);
	}

	/** The list row (a child of a RecyclerView) that shows the text. */
	private static View item(Activity screen, String shows) {
		for (TextView t : texts(screen.getWindow().getDecorView())) {
			if (shows.equals(t.getText().toString())) {
				View v = t;
				// Climbs from the matching text up to the view that is a direct child of the
				// RecyclerView, which is the row.
				while (!(v.getParent() instanceof RecyclerView)) {
					v = (View) v.getParent();
				}
				return v;
			}
		}
		// On no match the failure lists every visible text on the screen.
		throw new AssertionError("\"" + shows + "\" not shown in " + shown(screen));
	}

	private static List<String> shown(Activity screen) {
		List<String> out = new ArrayList<String>();
		for (TextView t : texts(screen.getWindow().getDecorView())) {
			out.add(t.getText().toString());
		}
		return out;
	}

	private static List<TextView> texts(View root) {
		List<TextView> out = new ArrayList<TextView>();
		// Invisible and gone subtrees are skipped, so hidden rows and fields never match or show.
		if (root.getVisibility() != View.VISIBLE) {
			return out;
		}
		if (root instanceof TextView) {
			out.add((TextView) root);
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) root).getChildAt(i)));
			}
		}
		return out;
	}

	private static void waitFor(List<String> results, int count) {
		// Up to 50 waits of 100 ms, about five seconds, stopping as soon as enough results
		// arrived.
		for (int i = 0; i < 50 && results.size() < count; i++) {
			Screens.run(100);
		}
		assertEquals(count, results.size());
	}
}
