/*
 * Robolectric tests of the reporter's log-in. A successful log-in stores the phone and password
 * and opens the home screen, and a later start logs in again from them by itself. Wrong input and
 * server refusals only toast, and a token the server rejects sends the main screen back to log-in.
 * answer polls the toast until the in-progress message gives way to the final one.
 */
package net.dravator.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import mobile.xinhuamm.datamanager.DataManager;

import net.dravator.aizhoukou.activity.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import testsupport.Screens;

/** The reporter app starts, logs in, and logs in by itself on the next start. */
@RunWith(RobolectricTestRunner.class)
public class ReporterLoginJobTest {

	@Rule
	public final Screens.StandIn standIn = new Screens.StandIn();

	/** Starts from the launcher; with no stored account the splash leads to the log-in screen. */
	private Activity startToLogin() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		Intent next = Screens.nextStarted(5000);
		// With no stored account, the splash is expected to open LoginActivity.
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		Activity login = Screens.show(next);
		// btn_open_show_login is clicked before the phone and password fields are used.
		login.findViewById(R.id.btn_open_show_login).performClick();
		return login;
	}

	private static void logIn(Activity login, String phone, String password) {
		((EditText) login.findViewById(R.id.et_phone)).setText(phone);
		((EditText) login.findViewById(R.id.et_psw)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
	}

	/** The message the log-in screen ends on, once the server has answered. */
	private static String answer() {
		// Polls up to 50 rounds while there is no toast yet or only "请求登录中...", then returns
		// whatever toast is latest.
		for (int i = 0; i < 50 && (ShadowToast.getTextOfLatestToast() == null
				|| "请求登录中...".equals(ShadowToast.getTextOfLatestToast())); i++) {
			Screens.run(100);
		}
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void reporterLogsInAndIsLoggedInByItselfOnTheNextStart() throws Exception {
		Activity login = startToLogin();
		logIn(login, "13900000001", "123456");
		assertEquals("请求登录中...", ShadowToast.getTextOfLatestToast());

		Intent main = Screens.nextStarted(5000);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(login.isFinishing());
		SharedPreferences stored = RuntimeEnvironment.getApplication()
				.getSharedPreferences("UserInfo.config", Context.MODE_PRIVATE);
		assertEquals("13900000001", stored.getString("userPhoneNum", null));
		assertEquals("123456", stored.getString("userPassword", null));

		// next start: the stored account logs in again and the splash opens the home screen
		DataManager.getInstance(login).setToken(null);
		// With the token cleared just before, this start must log in afresh from the stored
		// account, which a non-null getToken then shows.
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent home = Screens.nextStarted(5000);
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertNotNull("logged in afresh", DataManager.getInstance(splash).getToken());
	}

	@Test
	public void loginChecksInputShowsServerRefusalsAndAnInvalidTokenLeadsBackToLogin() throws Exception {
		Activity login = startToLogin();
		// Each case is a phone, a password and the expected message: an empty phone, a number not
		// accepted as a phone, a blank password, then three refusals from the server.
		String[][] cases = {
				{ "", "123456", "请输入手机号" },
				{ "12900000001", "123456", "请输入正确的手机号" },
				{ "13900000001", " ", "请输入密码" },
				{ "13900000001", "654321", "用户名或密码错误" },
				{ "13900000009", "123456", "用户不存在" },
				{ "13900000003", "123456", "用户被禁用" },
		};
		for (String[] c : cases) {
			// Reset so answer does not pick up the previous case's final toast.
			ShadowToast.reset();
			logIn(login, c[0], c[1]);
			assertEquals(c[0] + "/" + c[1], c[2], answer());
		}
		// A null next start means none of the six cases opened a screen.
		assertNull("no screen opens on a refusal", Screens.nextStarted(0));
		assertFalse(login.isFinishing());

		// a token the server no longer knows: the first list call sends the user back to log in
		DataManager.getInstance(login).setToken("expired");
		Robolectric.buildActivity(MainActivity.class).setup();
		Intent back = Screens.nextStarted(5000);
		assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
		// The rejected token is also cleared from DataManager.
		assertNull(DataManager.getInstance(login).getToken());
	}
}
