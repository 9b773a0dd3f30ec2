package net.dravator.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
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

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer().start(0);
		Screens.grantPermissions();
		Screens.run(300);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void registerLogOutLogInAndChangePassword() throws Exception {
		ActivityController<FragmentHomeActivity> home = Robolectric.buildActivity(FragmentHomeActivity.class).setup();
		for (int i = 0; i < 100 && !((RadioButton) home.get().findViewById(R.id.rdbtnNews)).isChecked(); i++) {
			Screens.run(100);
		}
		click(home.get(), R.id.rdbtnMine);
		Screens.run(300);
		TextView name = (TextView) home.get().findViewById(R.id.tvUserName);
		assertEquals("点击登录", name.getText().toString());

		click(home.get(), R.id.ivUserHead);
		Activity login = next(LoginActivity.class);
		click(login, R.id.btnRegister);
		Activity phone = next(RegisterWithPhoneActivity.class);
		type(phone, R.id.etPhoneNum, "13812345678");
		click(phone, R.id.btnRegister);
		Screens.run(2500);
		Activity check = next(RegisterCheckPhoneActivity.class);
		type(check, R.id.etCode, code("13812345678"));
		click(check, R.id.btnSubmit);
		Screens.run(2500);
		Activity info = next(RegisterInformationActivity.class);
		type(info, R.id.etNickName, "xiaoming");
		type(info, R.id.etUserPwd, "abc123");
		type(info, R.id.etUserPwdAgain, "abc123");
		click(info, R.id.btnRegister);
		waitFinish(info);
		home.pause().resume();
		assertEquals("xiaoming", name.getText().toString());

		logOut(home);
		assertEquals("点击登录", name.getText().toString());
		logIn(home, "xiaoming", "abc123");
		assertEquals("xiaoming", name.getText().toString());

		click(home.get(), R.id.rlSetting);
		Activity setting = next(SettingActivity.class);
		click(setting, R.id.itbnLogin);
		Activity profile = next(PersonalMsgActivity.class);
		assertTrue(texts(profile), texts(profile).contains("xiaoming|"));
		click(profile, R.id.itbnPassword);
		Activity pwd = next(UpdatePasswordActivity.class);
		type(pwd, R.id.etNickName, "abc123");
		type(pwd, R.id.etUserPwd, "xyz789");
		click(pwd, R.id.btnRegister);
		waitFinish(pwd);

		logOut(home);
		logIn(home, "13812345678", "xyz789");
		assertEquals("xiaoming", name.getText().toString());
	}

	@Test
	public void profileChangesNicknameAndPhoneWithSmsCodes() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.etPhoneNum, "zhangsan");
		type(login, R.id.etUserPwd, "123456");
		click(login, R.id.btnUserLogin);
		waitFor(login, "登录成功");
		ActivityController<PersonalMsgActivity> profile = Robolectric.buildActivity(PersonalMsgActivity.class).setup();
		Screens.nextStarted(0);
		TextView name = (TextView) profile.get().findViewById(R.id.tvUserName);
		TextView phoneNum = (TextView) profile.get().findViewById(R.id.tvPhoneNum);
		assertEquals("zhangsan 13800000001", name.getText() + " " + phoneNum.getText());

		click(profile.get(), R.id.itbnUserName);
		Activity account = next(UpdateAccountActivity.class);
		assertEquals("zhangsan", ((EditText) account.findViewById(R.id.etAccount)).getText().toString());
		type(account, R.id.etAccount, "张三丰");
		type(account, R.id.etPhone, "1380000000");
		click(account, R.id.tvSubmit);
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		type(account, R.id.etPhone, "13800000001");
		click(account, R.id.tvSubmit);
		assertEquals("验证码不为空", ShadowToast.getTextOfLatestToast());
		click(account, R.id.tvGetCode);
		type(account, R.id.etCode, code("13800000001"));
		click(account, R.id.tvSubmit);
		waitFinish(account);

		click(profile.get(), R.id.itbnPhone);
		Activity phone = next(ModifyPhoneActivity.class);
		type(phone, R.id.etPhoneNum, "13600000006");
		click(phone, R.id.btnRegister);
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		click(phone, R.id.btnSendCode);
		type(phone, R.id.etCaptcha, code("13600000006"));
		click(phone, R.id.btnRegister);
		waitFinish(phone);
		profile.pause().resume();
		assertEquals("张三丰 13600000006", name.getText() + " " + phoneNum.getText());

		click(profile.get(), R.id.itbnPassword);
		Activity pwd = next(UpdatePasswordActivity.class);
		TextView error = (TextView) pwd.findViewById(R.id.tvAlertError);
		click(pwd, R.id.btnRegister);
		assertEquals("请输入原密码", error.getText().toString());
		type(pwd, R.id.etNickName, "654321");
		type(pwd, R.id.etUserPwd, "new pw");
		click(pwd, R.id.btnRegister);
		assertEquals("密码只能由字母、数字和下划线组成", error.getText().toString());
		type(pwd, R.id.etUserPwd, "newpw1");
		click(pwd, R.id.btnRegister);
		waitFor(pwd, "原密码错误");
	}

	private void logOut(ActivityController<FragmentHomeActivity> home) throws Exception {
		click(home.get(), R.id.rlSetting);
		Activity setting = next(SettingActivity.class);
		click(setting, R.id.ibtnExitUser);
		click(setting, "退出登录");
		assertEquals(View.GONE, setting.findViewById(R.id.ibtnExitUser).getVisibility());
		assertNull(UIApplication.getInstance().getUserModel());
		assertTrue(TextUtils.isEmpty(SharedPreferencesDao.getUserName(setting)));
		assertTrue(TextUtils.isEmpty(SharedPreferencesDao.getUserPhone(setting)));
		assertEquals(0, SharedPreferencesDao.getUserId(setting));
		home.pause().resume();
	}

	private void logIn(ActivityController<FragmentHomeActivity> home, String account, String pwd) throws Exception {
		click(home.get(), R.id.ivUserHead);
		Activity login = next(LoginActivity.class);
		type(login, R.id.etPhoneNum, account);
		type(login, R.id.etUserPwd, pwd);
		click(login, R.id.btnUserLogin);
		waitFinish(login);
		home.pause().resume();
	}

	private static void click(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		assertNotNull(text, v);
		v.performClick();
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), text);
				if (f != null) {
					return f;
				}
			}
		}
		return null;
	}

	private static Activity next(Class<?> type) throws Exception {
		Intent intent = Screens.nextStarted(5000);
		assertNotNull("expected " + type.getSimpleName(), intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Screens.show(intent);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Lets the app run until the screen shows the text (a reply from the server may take a while). */
	private static void waitFor(Activity a, String text) {
		for (int i = 0; i < 100 && !texts(a).contains(text); i++) {
			Screens.run(100);
		}
		assertTrue(texts(a), texts(a).contains(text));
	}

	private static void waitFinish(Activity a) {
		for (int i = 0; i < 100 && !a.isFinishing(); i++) {
			Screens.run(100);
		}
		assertTrue(a.isFinishing());
	}

	private String code(String phone) {
		for (int i = 0; i < 100 && server.smsCode(phone) == null; i++) {
			Screens.run(100);
		}
		return server.smsCode(phone);
	}

	private static String texts(Activity a) {
		StringBuilder sb = new StringBuilder();
		collect(a.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}
}
