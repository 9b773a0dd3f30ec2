/*
 * Exercises the account screens against a StandInServer that is started fresh for each test and
 * stopped after it. It covers the log-in, phone and email registration, password reset and Weibo
 * binding flows, plus one request run twice at once. Inputs go in through NewsApp's type and
 * click. Results are read from toasts, the tvAlertError text, the next started intent,
 * SharedPreferencesDao and result codes. waitFor and waitFinish run the looper until a server
 * reply shows, because those replies come back asynchronously.
 */
package net.dravator.temp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.NewsApp.click;
import static testsupport.NewsApp.code;
import static testsupport.NewsApp.logIn;
import static testsupport.NewsApp.next;
import static testsupport.NewsApp.texts;
import static testsupport.NewsApp.type;
import static testsupport.NewsApp.waitFinish;
import static testsupport.NewsApp.waitFor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.dravator.aizhoukou.activity.R;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.UserModelList;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.file.SharedPreferencesDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		// Each test gets its own server, and tearDown stops it, so accounts and SMS codes never
		// carry over between tests.
		server = new StandInServer().start(0);
		Screens.run(300);
	}

	@After
	public void tearDown() {
		server.stop();
		// Clears the Sina account that the Weibo test sets up, so other tests start with no
		// third-party login.
		UMSocialService.setAccount(SHARE_MEDIA.SINA, null, null);
	}

	@Test
	public void loginChecksInputThenPasswordAndStoresTheUser() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		TextView error = (TextView) login.findViewById(R.id.tvAlertError);
		// An empty account is reported by toast, while the later input errors are shown in
		// tvAlertError.
		click(login, R.id.btnUserLogin);
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		type(login, R.id.etPhoneNum, "zhangsan");
		click(login, R.id.btnUserLogin);
		assertEquals("请输入密码", error.getText().toString());
		type(login, R.id.etUserPwd, "12345");
		click(login, R.id.btnUserLogin);
		// Five characters is one short of the 6 to 16 length rule, so this is refused before any
		// request is sent.
		assertEquals("密码长度为6到16位", error.getText().toString());

		type(login, R.id.etUserPwd, "wrong1");
		click(login, R.id.btnUserLogin);
		// A wrong password reaches the server, stores no user, and leaves the screen open even 1.5
		// s later.
		waitFor(login, "登录失败");
		assertNull(UIApplication.getInstance().getUserModel());
		Screens.run(1500);
		assertFalse(login.isFinishing());

		type(login, R.id.etUserPwd, "123456");
		click(login, R.id.btnUserLogin);
		waitFor(login, "登录成功");
		// A successful log-in saves the server's user fields in the settings store and broadcasts
		// the user change.
		assertEquals("zhangsan", SharedPreferencesDao.getUserName(login));
		assertEquals(1, SharedPreferencesDao.getUserId(login));
		assertEquals("13800000001", SharedPreferencesDao.getUserPhone(login));
		assertEquals("zhangsan@example.com", SharedPreferencesDao.getUserEmail(login));
		List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		assertEquals("userChangeactivity", sent.get(sent.size() - 1).getAction());
		waitFinish(login);
		// The screen finishes with a result intent whose login extra is success.
		assertEquals("success", Shadows.shadowOf(login).getResultIntent().getStringExtra("login"));
	}

	@Test
	public void registerRefusesUncheckedAgreementTakenPhoneWrongCodeAndUnequalPasswords() throws Exception {
		Activity phone = show(RegisterWithPhoneActivity.class, new Intent().putExtra("captchaType", 1));
		TextView error = (TextView) phone.findViewById(R.id.tvAlertError);
		((CheckBox) phone.findViewById(R.id.cbAgreementCheck)).setChecked(false);
		click(phone, R.id.btnRegister);
		assertEquals("请勾选已阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
		((CheckBox) phone.findViewById(R.id.cbAgreementCheck)).setChecked(true);
		click(phone, R.id.btnRegister);
		assertEquals("请输入手机号码", error.getText().toString());
		// Ten digits fails the format check, and the eleven-digit number after it passes locally
		// but is already registered.
		type(phone, R.id.etPhoneNum, "1380000000");
		click(phone, R.id.btnRegister);
		assertEquals("手机号码格式不正确", error.getText().toString());
		type(phone, R.id.etPhoneNum, "13800000001");
		click(phone, R.id.btnRegister);
		waitFor(phone, "该手机号码已注册");
		Screens.run(1500);
		// A taken number starts no next screen, even after 1.5 s.
		assertNull(Screens.nextStarted(0));

		Activity check = show(RegisterCheckPhoneActivity.class,
				new Intent().putExtra("captchaType", 1).putExtra("phone", "13911112222"));
		// A code the server never sent is refused by the server.
		type(check, R.id.etCode, "000000");
		click(check, R.id.btnSubmit);
		waitFor(check, "验证码错误");

		Activity info = show(RegisterInformationActivity.class, new Intent().putExtra("phone", "13911112222"));
		type(info, R.id.etNickName, "lisi");
		type(info, R.id.etUserPwd, "abc123");
		// The two password fields differ in their last character, and that is caught locally.
		type(info, R.id.etUserPwdAgain, "abc124");
		click(info, R.id.btnRegister);
		assertEquals("两次输入的密码不一致", ((TextView) info.findViewById(R.id.tvAlertError)).getText().toString());
	}

	@Test
	public void forgotPasswordByPhoneNeedsNoAgreementAndSetsTheNewPassword() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.ibtnForgetPwd);
		Activity forget = next(ForgetPwdWithPhoneActivity.class);
		// The reset flow hides the agreement, and unchecking it does not block the request.
		assertEquals(View.GONE, forget.findViewById(R.id.llAgreement).getVisibility());
		((CheckBox) forget.findViewById(R.id.cbAgreementCheck)).setChecked(false);
		type(forget, R.id.etPhoneNum, "13900009999");
		click(forget, R.id.btnRegister);
		waitFor(forget, "该手机号码未注册");
		Screens.run(1500);
		type(forget, R.id.etPhoneNum, "13800000001");
		click(forget, R.id.btnRegister);
		// Gives the server time to send the code and the screen time to start the code check.
		Screens.run(2500);
		Activity check = next(RegisterCheckPhoneActivity.class);
		// code polls the server until it has recorded the SMS code for that number.
		type(check, R.id.etCode, code(server, "13800000001"));
		type(check, R.id.etUserPwd, "newpw1");
		type(check, R.id.etUserPwdAgain, "newpw1");
		click(check, R.id.btnSubmit);
		waitFinish(check);

		// The original log-in screen, still open, accepts the new password.
		logIn(login, "13800000001", "newpw1");
		waitFor(login, "登录成功");
	}

	@Test
	public void withEmailAccountsRegisterAndForgetGoByEmail() throws Exception {
		// Slot 13 of appConfing holds the registration mode, and the finally block puts phone mode
		// back so other tests are not affected.
		TempHttpParams.appConfing[13] = LoginActivity.emailReg;
		try {
			Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
			click(login, R.id.btnRegister);
			Activity reg = next(RegisterEmailActivity.class);
			type(reg, R.id.etAccount, "wangwu");
			// An address with no dot after the at sign fails the local email check.
			type(reg, R.id.etEmail, "wangwu@example");
			type(reg, R.id.etUserPwd, "abc123");
			type(reg, R.id.etUserPwdAgain, "abc123");
			click(reg, R.id.btnRegister);
			assertEquals(reg.getString(R.string.input_emial_error), ((TextView) reg.findViewById(R.id.tvAlertError)).getText().toString());
			type(reg, R.id.etEmail, "wangwu@example.com");
			click(reg, R.id.btnRegister);
			waitFinish(reg);

			click(login, R.id.ibtnForgetPwd);
			Activity forget = next(ForgetPwdActivity.class);
			// In email mode the reset screen reuses etPhoneNum for the address, and success shows
			// that address on PwdSuccessActivity.
			type(forget, R.id.etPhoneNum, "wangwu@example.com");
			click(forget, R.id.btnRegister);
			Screens.run(2500);
			Activity done = next(PwdSuccessActivity.class);
			assertTrue(texts(done).contains("wangwu@example.com"));

			logIn(login, "wangwu@example.com", "abc123");
			waitFor(login, "登录成功");
			assertEquals("wangwu", SharedPreferencesDao.getUserName(login));
		} finally {
			TempHttpParams.appConfing[13] = LoginActivity.phoneReg;
		}
	}

	@Test
	public void weiboLoginBindsAPhoneWhenTheAccountHasNone() throws Exception {
		// The Sina account that UMSocialService hands to the app: an auth bundle and user info
		// whose screen_name becomes the bound user's name.
		Bundle auth = new Bundle();
		auth.putString("uid", "wb1001");
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("uid", "wb1001");
		info.put("screen_name", "微博用户");
		UMSocialService.setAccount(SHARE_MEDIA.SINA, auth, info);
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.tvLoginWeibo);
		// An account with no phone leads to BindingPhoneActivity; this waits up to 5 s for it.
		Intent bindIntent = Screens.nextStarted(5000);
		assertEquals(BindingPhoneActivity.class.getName(), bindIntent.getComponent().getClassName());
		assertEquals("微博用户", bindIntent.getStringExtra("name"));
		Activity bind = Screens.show(bindIntent);
		type(bind, R.id.etPhoneNum, "13711112222");
		click(bind, R.id.btnSendCode);
		type(bind, R.id.etCaptcha, code(server, "13711112222"));
		// a double tap: both replies bind the same phone
		click(bind, R.id.btnRegister);
		click(bind, R.id.btnRegister);
		waitFinish(bind);
		Screens.run(1000);
		// The binding screen finishes with result code 1002.
		assertEquals(1002, Shadows.shadowOf(bind).getResultCode());

		// The result is delivered to the log-in screen by hand, which then stores the Weibo name
		// and the bound phone and finishes.
		Shadows.shadowOf(login).receiveResult(bindIntent, 1002, null);
		assertEquals("微博用户", SharedPreferencesDao.getUserName(login));
		assertEquals("13711112222", SharedPreferencesDao.getUserPhone(login));
		waitFinish(login);
	}

	/** A run that starts while another of the same request is on its way parses as its caller asked. */
	@Test
	public void overlappingRunsOfARequestEachParseAsTheCallerAsked() throws Exception {
		// One RequestpPara is shared by both runs, so they agree on the action and on
		// UserModelList as the target class.
		RequestpPara para = new RequestpPara();
		para.getPara().put("action", "user/SaveProfileNew");
		para.setTargetClass(UserModelList.class);
		final List<Object> replies = new ArrayList<Object>();
		// the stand-in answers one call at a time: holding it keeps the first run on its way
		synchronized (server) {
			// Each run captures its own RequestAction, and the 300 ms sleep lets the first run be
			// on its way before the second starts.
			for (int i = 0; i < 2; i++) {
				final RequestAction run = new RequestAction(RuntimeEnvironment.getApplication());
				run.setRequestpPara(para);
				run.setTaskListener(new BaseAction.TaskListener() {
					public void onPreExecute() {
					}

					public void onPostExecute() {
						// onPostExecute stores whatever that run parsed, so a wrongly typed or
						// missing result shows up in the assertion.
						replies.add(run.getData());
					}
				});
				run.execute(true);
				Thread.sleep(300);
			}
		}
		// The lock is released by now, so both replies can arrive; this waits up to 5 s for them.
		for (int t = 0; t < 50 && replies.size() < 2; t++) {
			Screens.run(100);
		}
		assertEquals(2, replies.size());
		for (Object reply : replies) {
			assertTrue("" + reply, reply instanceof UserModelList);
		}
	}

	private static Activity show(Class<?> type, Intent extras) throws Exception {
		// setClass fills in the target on the caller's intent, so its extras reach the screen.
		return Screens.show(extras.setClass(RuntimeEnvironment.getApplication(), type));
	}
}
