/*
 * Robolectric tests of push messages, article sharing and the update check. A message sent through
 * PushManager.getInstance().deliver posts a notification; the test takes its saved intent, which
 * targets LoadActivity, and builds LoadActivity with it to see which screen it forwards to.
 * Sharing picks a platform item in the share dialog, and standIn.server.received("shares") shows
 * what the server recorded. The update check shows a dialog whose button downloads the APK and
 * starts its install intent. The last test then restarts standIn.server with a changed copy of
 * data.json to get the up-to-date answer.
 */
package net.dravator.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.igexin.sdk.PushManager;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipFile;

import net.dravator.aizhoukou.activity.R;
import net.dravator.aizhoukou.activity.wxapi.WXEntryActivity;
import net.dravator.temp.file.SharedPreferencesDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import testsupport.NewsApp;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class PushShareUpdateJobTest {

	/**
	 * Gives each test the installed app and standIn.server, which is replaced with a new server in
	 * the update test.
	 */
	@Rule
	public final NewsApp.Installed standIn = new NewsApp.Installed();

	/** Push: the home screen starts push; messages open their article or link; switched off, none shows. */
	@Test
	public void pushedMessagesOpenTheirTargetUnlessSwitchedOff() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Activity home = Robolectric.buildActivity(FragmentHomeActivity.class).setup().get();
		Screens.run(1500);
		// Starting the home screen registers push, and the client id it gets is also stored by
		// SharedPreferencesDao.
		String cid = PushManager.getInstance().getClientid(app);
		assertNotNull(cid);
		assertEquals(cid, SharedPreferencesDao.getClientId(app));
		// the user leaves the app (back twice); the push service keeps running
		pressBack(home);
		pressBack(home);
		// Two backs finish the home screen, so the pushed messages below arrive with no screen
		// open.
		assertTrue(home.isFinishing());

		// newsType 100001 with id 1003 forwards to NewsDetailActivity with id, action and title
		// extras, and push set to true.
		Intent open = pushed("{\"id\":1003,\"newsType\":\"100001\",\"content\":\"冬季供暖全面启动\",\"url\":\"\"}");
		Intent detailIntent = openFromNotification(open);
		assertEquals(NewsDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
		assertEquals("1003", detailIntent.getStringExtra("id"));
		assertEquals("News/GetNewsDetail", detailIntent.getStringExtra("action"));
		assertEquals("详情", detailIntent.getStringExtra("title"));
		assertTrue(detailIntent.getBooleanExtra("push", false));
		Activity detail = Screens.show(detailIntent);
		Screens.run(1500);
		WebView web = (WebView) detail.findViewById(R.id.localWebView);
		assertTrue(Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data.contains("冬季供暖全面启动"));
		pressBack(detail);
		// With the home screen finished earlier, back from a pushed article starts
		// StartPageActivity.
		assertEquals(StartPageActivity.class.getName(), Screens.nextStarted(500).getComponent().getClassName());

		// newsType 600013 with a url forwards to WapDetailActivity with the url as linkUrl and
		// isShare false.
		Intent link = pushed("{\"id\":0,\"newsType\":\"600013\",\"content\":\"活动报名\",\"url\":\"http://apimain.example/page/about\"}");
		Intent wapIntent = openFromNotification(link);
		assertEquals(WapDetailActivity.class.getName(), wapIntent.getComponent().getClassName());
		assertEquals("http://apimain.example/page/about", wapIntent.getStringExtra("linkUrl"));
		assertFalse(wapIntent.getBooleanExtra("isShare", true));
		assertTrue(wapIntent.getBooleanExtra("push", false));

		Activity settings = Screens.show(new Intent(app, SettingActivity.class));
		// With push switched off by ibtnPush, the delivered message adds no notification; the
		// count stays at the two posted above.
		settings.findViewById(R.id.ibtnPush).performClick();
		PushManager.getInstance().deliver(app, "{\"id\":1004,\"content\":\"新建高铁站\"}".getBytes("UTF-8"));
		Screens.run(500);
		assertEquals(2, notifications().size());
	}

	/** PushSkipToActivityUtil: an article push without an article id opens the app instead. */
	@Test
	public void aPushWithNeitherAnArticleNorALinkOpensTheApp() throws Exception {
		// id 0 with newsType 100001 is forwarded to StartPageActivity even though a url is set.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoadActivity.class).putExtra("push", true)
				.putExtra("id", 0).putExtra("newsType", "100001").putExtra("url", "http://apimain.example/page/about");
		assertEquals(StartPageActivity.class.getName(), openFromNotification(intent).getComponent().getClassName());
	}

	/** Share: an article shared by SMS and to WeChat records a share of its id on the server. */
	@Test
	public void sharingAnArticleRecordsItsShare() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class);
		intent.putExtra("id", "1003");
		intent.putExtra("action", "News/GetNewsDetail");
		Activity detail = Screens.show(intent);
		Screens.run(1500);

		share(detail, "短信");
		// The SMS share is recorded straight away as one body with newsId 1003 and platform SMS.
		assertEquals(1, standIn.server.received("shares").size());
		assertTrue(standIn.server.received("shares").get(0).contains("\"newsId\":\"1003\",\"platform\":\"SMS\""));

		share(detail, "微信");
		Intent wx = Screens.nextStarted(500);
		// The WeChat share goes through WXEntryActivity, which finishes itself; the second
		// recorded share is checked only after it has run.
		assertEquals(WXEntryActivity.class.getName(), wx.getComponent().getClassName());
		Activity answer = Screens.show(wx);
		Screens.run(500);
		assertTrue(answer.isFinishing());
		assertEquals(2, standIn.server.received("shares").size());
		assertTrue(standIn.server.received("shares").get(1).contains("\"newsId\":\"1003\",\"platform\":\"WEIXIN\""));
	}

	/** Update: a newer version on the server offers the update and downloads its APK; else "latest". */
	@Test
	public void updateCheckOffersTheNewVersionAndDownloadsIt() throws Exception {
		Activity settings = Screens.show(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
		settings.findViewById(R.id.itbnUpdateVer).performClick();
		// null as the earlier dialog lets any dialog with tvUpdateTitle count as the answer.
		Dialog dialog = updateDialog(null);
		assertEquals("版本更新", text(dialog, R.id.tvUpdateTitle));
		assertEquals("1. 新增问政频道\n2. 修复已知问题", text(dialog, R.id.tvUpdateContent));
		dialog.findViewById(R.id.btnUpdate).performClick();
		assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
		// When the download ends, an ACTION_VIEW intent with the APK MIME type points at the saved
		// file, opened below as a ZIP to show it holds a manifest.
		Intent install = Screens.nextStarted(3000);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		assertEquals("news-3.1.0.apk", apk.getName());
		ZipFile zip = new ZipFile(apk);
		assertNotNull(zip.getEntry("AndroidManifest.xml"));
		zip.close();

		// with the installed version on the server, the check says so
		standIn.server.stop();
		JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File("stubs/standin/server/data.json").toPath()), "UTF-8")).getAsJsonObject();
		data.getAsJsonObject("version").addProperty("version", "3.0.1");
		File same = File.createTempFile("data", ".json");
		same.deleteOnExit();
		Files.write(same.toPath(), data.toString().getBytes("UTF-8"));
		standIn.server = new StandInServer(same).start(0);
		Screens.run(1000);
		settings.findViewById(R.id.itbnUpdateVer).performClick();
		// Passing the first dialog keeps it from being taken for the new answer.
		assertEquals("当前已是最新版本,版本号：3.0.1", text(updateDialog(dialog), R.id.tvUpdateContent));
	}

	/** Waits for the update check's answer: the dialog after its progress dialog. */
	private static Dialog updateDialog(Dialog before) {
		// Polls up to 30 times, 100 ms apart, for a dialog that differs from before and has
		// tvUpdateTitle, which skips the progress dialog; gives null after that.
		for (int i = 0; i < 30; i++) {
			Screens.run(100);
			Dialog latest = ShadowDialog.getLatestDialog();
			// latest is read straight after a wait, so a run with no dialog shown at all would
			// fail here rather than return null.
			if (latest != before && latest.findViewById(R.id.tvUpdateTitle) != null) {
				return latest;
			}
		}
		return null;
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	private static void share(Activity detail, String platform) {
		detail.findViewById(R.id.ibtnShare).performClick();
		Screens.run(200);
		// The share panel is the latest AlertDialog, titled 分享到; every item whose text equals
		// platform is clicked.
		ShadowAlertDialog panel = Shadows.shadowOf((android.app.AlertDialog) ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("分享到", panel.getTitle().toString());
		CharSequence[] items = panel.getItems();
		for (int i = 0; i < items.length; i++) {
			if (platform.equals(items[i].toString())) {
				panel.clickOnItem(i);
			}
		}
		Screens.run(1000);
	}

	/** Sends a message through the push service; returns the intent of the notification it posted. */
	private Intent pushed(String payload) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Counts the notifications first, so exactly one new one is expected and the last in the
		// list is taken as it.
		int before = notifications().size();
		assertTrue(PushManager.getInstance().deliver(app, payload.getBytes("UTF-8")));
		Screens.run(500);
		List<Notification> all = notifications();
		assertEquals(before + 1, all.size());
		Notification n = all.get(all.size() - 1);
		// The intent saved in the notification's PendingIntent is what a tap would start.
		return Shadows.shadowOf(n.contentIntent).getSavedIntent();
	}

	/** Taps the notification: its intent starts LoadActivity, which forwards to the target. */
	private static Intent openFromNotification(Intent intent) throws Exception {
		assertEquals(LoadActivity.class.getName(), intent.getComponent().getClassName());
		// Earlier starts are cleared, so nextStarted returns only what LoadActivity forwards to.
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		Activity load = Robolectric.buildActivity(LoadActivity.class, intent).setup().get();
		// LoadActivity only forwards: it is already finishing once set up.
		assertTrue(load.isFinishing());
		return Screens.nextStarted(500);
	}

	private static void pressBack(Activity screen) {
		// Sends a full press, down then up, since the default Activity back handling acts on the
		// up event.
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	private static List<Notification> notifications() {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Every notification posted so far, read from the shadow NotificationManager.
		return Shadows.shadowOf(manager).getAllNotifications();
	}
}
