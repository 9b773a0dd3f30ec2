package net.dravator.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;

import net.dravator.aizhoukou.activity.R;
import net.dravator.live.activity.DialogActivity;
import net.dravator.live.activity.LocaleDetailActivity;
import net.dravator.live.activity.PublishAudioReportActivity;
import net.dravator.live.activity.PublishPicsReportActivity;
import net.dravator.live.activity.PublishVideoReportActivity;
import net.dravator.main.common.JavaScriptInterface;
import net.dravator.temp.activity.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.NewsApp;
import testsupport.Reporter;
import testsupport.Screens;

/**
 * A live page of the news app sends a report into that live through DialogActivity:
 * a signed-in reader's picture, video and audio reports reach the server under the reader's name.
 */
@RunWith(RobolectricTestRunner.class)
// a tall screen shows the live's newest reports together
@Config(shadows = Reporter.Microphone.class, qualifiers = "h1500dp")
public class LiveReportJobTest {

	@Rule
	public final NewsApp.Installed standIn = new NewsApp.Installed();

	@Test
	public void aReaderReportsIntoTheLiveOfItsPage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent page = new Intent(RuntimeEnvironment.getApplication(), XCActivity.class);
		page.putExtra("linkUrl", standIn.server.baseUrl() + "page/xc");
		page.putExtra("title", "现场");
		// The activity is built with setup() so the WebView exists and its JavaScript interface is
		// registered before the test asks the shadow for it.
		Activity xc = Robolectric.buildActivity(XCActivity.class, page).setup().get();
		Screens.run(200);
		JavaScriptInterface js = (JavaScriptInterface) Shadows.shadowOf(
				(android.webkit.WebView) xc.findViewById(R.id.localWebView)).getJavascriptInterface("jsInterface");

		// The page's report call needs a signed-in reader; without one it must start LoginActivity
		// first.
		js.report("c7", "1");
		Intent signIn = Screens.nextStarted(500);
		assertEquals("a reader who has not signed in signs in first", LoginActivity.class.getName(),
				signIn.getComponent().getClassName());
		Activity login = Screens.show(signIn);
		NewsApp.logIn(login, "zhangsan", "123456");
		Screens.run(2500);
		// A successful login finishes the login screen, so the later report calls find a signed-in
		// reader.
		assertEquals(true, login.isFinishing());

		Activity pictures = publish(js, R.id.btn_publish_pics, PublishPicsReportActivity.class);
		Reporter.addPicture(pictures);
		Reporter.addPicture(pictures);
		((EditText) pictures.findViewById(R.id.et_content)).setText("读者拍到的舞台");
		send(pictures);
		Activity video = publish(js, R.id.btn_publish_videos, PublishVideoReportActivity.class);
		((EditText) video.findViewById(R.id.et_content)).setText("读者拍的视频");
		Reporter.chooseVideo(video, Reporter.write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "reader.mp4"), new byte[4096]));
		send(video);
		Activity audio = publish(js, R.id.btn_publish_voice, PublishAudioReportActivity.class);
		Reporter.record(audio, 3000);
		send(audio);

		standIn.server.passReview();
		JsonArray reports = Reporter.call("report/list", "{\"page\":1,\"liveId\":1}").getAsJsonArray("data");
		// The list is newest first, so the audio report sent last is at index 0, the video at 1
		// and the pictures at 2.
		JsonObject sound = reports.get(0).getAsJsonObject(), film = reports.get(1).getAsJsonObject(),
				pics = reports.get(2).getAsJsonObject();
		for (JsonObject report : new JsonObject[] { sound, film, pics }) {
			assertEquals("credited to the reader", "zhangsan", report.get("reporter").getAsString());
		}
		// The pictures field is a comma-separated list of stored paths, one for each of the two
		// added pictures.
		assertEquals(2, pics.get("pictures").getAsString().split(",").length);
		for (String path : pics.get("pictures").getAsString().split(",")) {
			assertTrue(Reporter.stored("xinhua-zbcb/" + path) > 0);
		}
		// The stored video must have the 4096 bytes written to reader.mp4, and the recorded audio
		// must be 2048 bytes.
		assertEquals(4096, Reporter.stored("xinhua-zbcb/" + film.get("video").getAsString()));
		assertEquals(2048, Reporter.stored("xinhua-zbcb/" + sound.get("audio").getAsString()));

		// The live detail screen is opened under a fresh login and must show both texts and the
		// reader's name.
		Reporter.logIn();
		Intent detail = new Intent(RuntimeEnvironment.getApplication(), LocaleDetailActivity.class).putExtra("id", "1");
		Activity live = Screens.show(detail);
		Screens.run(1500);
		String shown = NewsApp.texts(live);
		assertTrue(shown, shown.contains("读者拍到的舞台") && shown.contains("读者拍的视频") && shown.contains("zhangsan"));
	}

	/** The page's report call, then a kind in DialogActivity's choice: the publish screen of that live. */
	private static Activity publish(JavaScriptInterface js, int kind, Class<?> screen) throws Exception {
		// Every report call starts DialogActivity again, so each kind is chosen from a new dialog.
		js.report("c7", "1");
		Intent dialogIntent = Screens.nextStarted(500);
		assertEquals(DialogActivity.class.getName(), dialogIntent.getComponent().getClassName());
		Activity dialogActivity = Screens.show(dialogIntent);
		Screens.run(200);
		android.app.Dialog kinds = ShadowDialog.getLatestDialog();
		assertEquals("zhangsan", ((TextView) kinds.findViewById(R.id.tv_user_name_pop)).getText().toString());
		// The dialog shows the signed-in name; the button for the chosen kind starts that kind's
		// publish screen.
		kinds.findViewById(kind).performClick();
		Intent publishIntent = Screens.nextStarted(500);
		assertEquals(screen.getName(), publishIntent.getComponent().getClassName());
		// The report call's arguments reach the publish screen: "1" as the long liveId extra and
		// "c7" as CompanyId.
		assertEquals(1L, publishIntent.getLongExtra("liveId", 0));
		assertEquals("c7", publishIntent.getStringExtra("CompanyId"));
		Activity publish = Screens.show(publishIntent);
		assertEquals("发布报道", ((TextView) publish.findViewById(R.id.tvTitle)).getText().toString());
		Screens.run(200);
		// Making a choice also finishes DialogActivity.
		assertEquals(true, dialogActivity.isFinishing());
		return publish;
	}

	private static void send(Activity publish) {
		// tvRight sends the report; after 3000 ms the success toast and the finished screen show
		// that the upload completed.
		publish.findViewById(R.id.tvRight).performClick();
		Screens.run(3000);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertTrue(publish.isFinishing());
	}
}
