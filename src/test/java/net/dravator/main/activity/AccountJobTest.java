/*
 * Drives the account screens from start to finish: registering a new user by phone and SMS code,
 * logging out and in by nickname or by phone, and editing the nickname, phone and password from
 * the profile. Each test starts from the state the NewsApp.Installed rule sets up, and every SMS
 * code is read back from that rule's server for the number the test typed. After a screen closes,
 * the screen that opened it is paused and resumed so it reloads the login state before its labels
 * are checked. The logOut and logIn helpers both end back on the home screen, so calls to them can
 * follow one another.
 */
package net.dravator.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static testsupport.NewsApp.click;
import static testsupport.NewsApp.clickText;
import static testsupport.NewsApp.code;
import static testsupport.NewsApp.mineTab;
import static testsupport.NewsApp.next;
import static testsupport.NewsApp.texts;
import static testsupport.NewsApp.type;
import static testsupport.NewsApp.waitFinish;
import static testsupport.NewsApp.waitFor;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import net.dravator.aizhoukou.activity.R;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.activity.RegisterCheckPhoneActivity;
import net.dravator.temp.activity.RegisterInformationActivity;
import net.dravator.temp.activity.RegisterWithPhoneActivity;
import net.dravator.temp.activity.UpdateAccountActivity;
import net.dravator.temp.activity.UpdatePasswordActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.file.SharedPreferencesDao;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import testsupport.NewsApp;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

	/**
	 * JUnit only accepts public rule fields; the test also reads its server field to look up the
	 * codes that were sent.
	 */
	@Rule
	public final NewsApp.Installed standIn = new NewsApp.Installed();

	@Test
	public void registerLogOutLogInAndChangePassword() throws Exception {
		// The home screen and its name label are kept for the whole test, so each later check
		// reads the same view after a pause and resume.
		ActivityController<FragmentHomeActivity> home = mineTab();
		TextView name = (TextView) home.get().findViewById(R.id.tvUserName);
		// The logged-out prompt shows at the start, so the test begins with no user.
		assertEquals("点击登录", name.getText().toString());

		click(home.get(), R.id.ivUserHead);
		Activity login = next(LoginActivity.class);
		click(login, R.id.btnRegister);
		Activity phone = next(RegisterWithPhoneActivity.class);
		type(phone, R.id.etPhoneNum, "13812345678");
		click(phone, R.id.btnRegister);
		// The register tap sends a request, and the check-code screen is only looked for after
		// that run.
		Screens.run(2500);
		Activity check = next(RegisterCheckPhoneActivity.class);
		// The code is looked up for the same number typed on the phone screen; a different number
		// would give a code that does not match.
		type(check, R.id.etCode, code(standIn.server, "13812345678"));
		click(check, R.id.btnSubmit);
		Screens.run(2500);
		Activity info = next(RegisterInformationActivity.class);
		type(info, R.id.etNickName, "xiaoming");
		type(info, R.id.etUserPwd, "abc123");
		type(info, R.id.etUserPwdAgain, "abc123");
		click(info, R.id.btnRegister);
		waitFinish(info);
		// The pause and resume make home reread the new user, and only then does the label show
		// the nickname.
		home.pause().resume();
		assertEquals("xiaoming", name.getText().toString());

		logOut(home);
		assertEquals("点击登录", name.getText().toString());
		// The user logs back in by nickname here and by phone number at the end, so both ways of
		// naming the account are covered.
		logIn(home, "xiaoming", "abc123");
		assertEquals("xiaoming", name.getText().toString());

		click(home.get(), R.id.rlSetting);
		Activity setting = next(SettingActivity.class);
		click(setting, R.id.itbnLogin);
		Activity profile = next(PersonalMsgActivity.class);
		// The text list is also the failure message, so a miss prints every text the profile
		// showed.
		assertTrue(texts(profile), texts(profile).contains("xiaoming|"));
		click(profile, R.id.itbnPassword);
		Activity pwd = next(UpdatePasswordActivity.class);
		// On this screen etNickName takes the old password and etUserPwd the new one, whatever the
		// ids say.
		type(pwd, R.id.etNickName, "abc123");
		type(pwd, R.id.etUserPwd, "xyz789");
		click(pwd, R.id.btnRegister);
		waitFinish(pwd);

		logOut(home);
		// The new password "xyz789" only works if the change went through, and the label still
		// shows the nickname after a login by phone.
		logIn(home, "13812345678", "xyz789");
		assertEquals("xiaoming", name.getText().toString());
	}

	@Test
	public void profileChangesNicknameAndPhoneWithSmsCodes() throws Exception {
		// The user is logged in directly, without the login screen, before the profile opens.
		NewsApp.logIn("zhangsan", "123456");
		ActivityController<PersonalMsgActivity> profile = Robolectric.buildActivity(PersonalMsgActivity.class).setup();
		Screens.nextStarted(0);
		TextView name = (TextView) profile.get().findViewById(R.id.tvUserName);
		TextView phoneNum = (TextView) profile.get().findViewById(R.id.tvPhoneNum);
		// This account starts with nickname zhangsan and phone 13800000001.
		assertEquals("zhangsan 13800000001", name.getText() + " " + phoneNum.getText());

		click(profile.get(), R.id.itbnUserName);
		Activity account = next(UpdateAccountActivity.class);
		assertEquals("zhangsan", ((EditText) account.findViewById(R.id.etAccount)).getText().toString());
		type(account, R.id.etAccount, "张三丰");
		// A ten-digit number fails the format check first; once a valid eleven-digit number is
		// typed, the empty code is rejected next, so the format check runs before the code check.
		type(account, R.id.etPhone, "1380000000");
		click(account, R.id.tvSubmit);
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		type(account, R.id.etPhone, "13800000001");
		click(account, R.id.tvSubmit);
		assertEquals("验证码不为空", ShadowToast.getTextOfLatestToast());
		// The code is requested for the number in etPhone, and the same number is passed to
		// code().
		click(account, R.id.tvGetCode);
		type(account, R.id.etCode, code(standIn.server, "13800000001"));
		click(account, R.id.tvSubmit);
		waitFinish(account);

		click(profile.get(), R.id.itbnPhone);
		Activity phone = next(ModifyPhoneActivity.class);
		type(phone, R.id.etPhoneNum, "13600000006");
		click(phone, R.id.btnRegister);
		// Submitting before any code was sent is refused with a prompt and the screen stays open.
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		click(phone, R.id.btnSendCode);
		type(phone, R.id.etCaptcha, code(standIn.server, "13600000006"));
		click(phone, R.id.btnRegister);
		waitFinish(phone);
		// The resume makes the profile show the new nickname and the new phone together.
		profile.pause().resume();
		assertEquals("张三丰 13600000006", name.getText() + " " + phoneNum.getText());

		click(profile.get(), R.id.itbnPassword);
		Activity pwd = next(UpdatePasswordActivity.class);
		TextView error = (TextView) pwd.findViewById(R.id.tvAlertError);
		click(pwd, R.id.btnRegister);
		// Password errors show in tvAlertError, not in a toast; an empty old password is reported
		// first.
		assertEquals("请输入原密码", error.getText().toString());
		type(pwd, R.id.etNickName, "654321");
		type(pwd, R.id.etUserPwd, "new pw");
		click(pwd, R.id.btnRegister);
		// "new pw" holds a space, so the character rule rejects it before any request is sent.
		assertEquals("密码只能由字母、数字和下划线组成", error.getText().toString());
		type(pwd, R.id.etUserPwd, "newpw1");
		click(pwd, R.id.btnRegister);
		// "654321" is not this user's password (it logged in with "123456"), so the request goes
		// out and the server's error text is awaited.
		waitFor(pwd, "原密码错误");
	}

	/**
	 * Confirms the exit dialog by its button text, then checks that every trace of the user is
	 * gone: the exit button is hidden, the application holds no user model, and the stored name
	 * and phone are empty with id 0. Home is resumed so its label returns to the prompt.
	 */
	private void logOut(ActivityController<FragmentHomeActivity> home) throws Exception {
		click(home.get(), R.id.rlSetting);
		Activity setting = next(SettingActivity.class);
		click(setting, R.id.ibtnExitUser);
		clickText(setting.getWindow().getDecorView(), "退出登录");
		assertEquals(View.GONE, setting.findViewById(R.id.ibtnExitUser).getVisibility());
		assertNull(UIApplication.getInstance().getUserModel());
		assertTrue(TextUtils.isEmpty(SharedPreferencesDao.getUserName(setting)));
		assertTrue(TextUtils.isEmpty(SharedPreferencesDao.getUserPhone(setting)));
		assertEquals(0, SharedPreferencesDao.getUserId(setting));
		home.pause().resume();
	}

	/**
	 * Opens login from the avatar, submits the account and password, waits for the login screen to
	 * close, then resumes home so it shows the user.
	 */
	private void logIn(ActivityController<FragmentHomeActivity> home, String account, String pwd) throws Exception {
		click(home.get(), R.id.ivUserHead);
		Activity login = next(LoginActivity.class);
		NewsApp.logIn(login, account, pwd);
		waitFinish(login);
		home.pause().resume();
	}
}
