package net.dravator.main.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import net.dravator.aizhoukou.activity.R;
import net.dravator.live.activity.DialogActivity;
import net.dravator.live.activity.PublishAudioReportActivity;
import net.dravator.main.common.JavaScriptInterface;
import net.dravator.temp.activity.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import testsupport.NewsApp;
import testsupport.Screens;

/** Issue 18, R8: a live page of the news app sends a report into that live through DialogActivity. */
@RunWith(RobolectricTestRunner.class)
public class LiveReportJobTest {

	@Rule
	public final NewsApp.Installed standIn = new NewsApp.Installed();

	@Test
	public void livePageReportOpensThePublishScreenOfThatLive() throws Exception {
		Intent page = new Intent(RuntimeEnvironment.getApplication(), XCActivity.class);
		page.putExtra("linkUrl", standIn.server.baseUrl() + "page/xc");
		page.putExtra("title", "现场");
		Activity xc = Robolectric.buildActivity(XCActivity.class, page).setup().get();
		Screens.run(200);
		JavaScriptInterface js = (JavaScriptInterface) Shadows.shadowOf(
				(android.webkit.WebView) xc.findViewById(R.id.localWebView)).getJavascriptInterface("jsInterface");

		js.report("c7", "1");
		Intent signIn = Screens.nextStarted(500);
		assertEquals("a reader who has not signed in signs in first", LoginActivity.class.getName(),
				signIn.getComponent().getClassName());
		Activity login = Screens.show(signIn);
		NewsApp.logIn(login, "zhangsan", "123456");
		Screens.run(2500);
		assertEquals(true, login.isFinishing());

		js.report("c7", "1");
		Intent dialogIntent = Screens.nextStarted(500);
		assertEquals(DialogActivity.class.getName(), dialogIntent.getComponent().getClassName());
		Activity dialogActivity = Screens.show(dialogIntent);
		Screens.run(200);
		android.app.Dialog kinds = ShadowDialog.getLatestDialog();
		assertEquals("zhangsan", ((TextView) kinds.findViewById(R.id.tv_user_name_pop)).getText().toString());
		kinds.findViewById(R.id.btn_publish_voice).performClick();
		Intent publishIntent = Screens.nextStarted(500);
		assertEquals(PublishAudioReportActivity.class.getName(), publishIntent.getComponent().getClassName());
		assertEquals(1L, publishIntent.getLongExtra("liveId", 0));
		assertEquals("c7", publishIntent.getStringExtra("CompanyId"));
		Activity publish = Screens.show(publishIntent);
		assertEquals("发布报道", ((TextView) publish.findViewById(R.id.tvTitle)).getText().toString());
		Screens.run(200);
		assertEquals(true, dialogActivity.isFinishing());
	}
}
