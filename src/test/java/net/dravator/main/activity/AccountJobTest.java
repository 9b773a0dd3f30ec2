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
		Screens.run(3000);
		home.get().findViewById(R.id.rdbtnMine).performClick();
		Screens.run(300);
		TextView name = (TextView) home.get().findViewById(R.id.tvUserName);
		assertEquals("点击登录", name.getText().toString());

		home.get().findViewById(R.id.ivUserHead).performClick();
		Activity login = next(LoginActivity.class);
		login.findViewById(R.id.btnRegister).performClick();
		Activity phone = next(RegisterWithPhoneActivity.class);
		type(phone, R.id.etPhoneNum, "13812345678");
		phone.findViewById(R.id.btnRegister).performClick();
		Screens.run(2500);
		Activity check = next(RegisterCheckPhoneActivity.class);
		type(check, R.id.etCode, server.smsCode("13812345678"));
		check.findViewById(R.id.btnSubmit).performClick();
		Screens.run(2500);
		Activity info = next(RegisterInformationActivity.class);
		type(info, R.id.etNickName, "xiaoming");
		type(info, R.id.etUserPwd, "abc123");
		type(info, R.id.etUserPwdAgain, "abc123");
		info.findViewById(R.id.btnRegister).performClick();
		Screens.run(2500);
		assertTrue(info.isFinishing());
		home.pause().resume();
		assertEquals("xiaoming", name.getText().toString());

		logOut(home);
		assertEquals("点击登录", name.getText().toString());
		logIn(home, "xiaoming", "abc123");
		assertEquals("xiaoming", name.getText().toString());

		home.get().findViewById(R.id.rlSetting).performClick();
		Activity setting = next(SettingActivity.class);
		setting.findViewById(R.id.itbnLogin).performClick();
		Activity profile = next(PersonalMsgActivity.class);
		assertTrue(texts(profile), texts(profile).contains("xiaoming|"));
		profile.findViewById(R.id.itbnPassword).performClick();
		Activity pwd = next(UpdatePasswordActivity.class);
		type(pwd, R.id.etNickName, "abc123");
		type(pwd, R.id.etUserPwd, "xyz789");
		pwd.findViewById(R.id.btnRegister).performClick();
		Screens.run(2500);
		assertTrue(pwd.isFinishing());

		logOut(home);
		logIn(home, "13812345678", "xyz789");
		assertEquals("xiaoming", name.getText().toString());
	}

	@Test
	public void profileChangesNicknameAndPhoneWithSmsCodes() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.etPhoneNum, "zhangsan");
		type(login, R.id.etUserPwd, "123456");
		login.findViewById(R.id.btnUserLogin).performClick();
		Screens.run(500);
		ActivityController<PersonalMsgActivity> profile = Robolectric.buildActivity(PersonalMsgActivity.class).setup();
		Screens.nextStarted(0);
		TextView name = (TextView) profile.get().findViewById(R.id.tvUserName);
		TextView phoneNum = (TextView) profile.get().findViewById(R.id.tvPhoneNum);
		assertEquals("zhangsan 13800000001", name.getText() + " " + phoneNum.getText());

		profile.get().findViewById(R.id.itbnUserName).performClick();
		Activity account = next(UpdateAccountActivity.class);
		assertEquals("zhangsan", ((EditText) account.findViewById(R.id.etAccount)).getText().toString());
		type(account, R.id.etAccount, "张三丰");
		type(account, R.id.etPhone, "1380000000");
		account.findViewById(R.id.tvSubmit).performClick();
		assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast());
		type(account, R.id.etPhone, "13800000001");
		account.findViewById(R.id.tvSubmit).performClick();
		assertEquals("验证码不为空", ShadowToast.getTextOfLatestToast());
		account.findViewById(R.id.tvGetCode).performClick();
		Screens.run(500);
		type(account, R.id.etCode, server.smsCode("13800000001"));
		account.findViewById(R.id.tvSubmit).performClick();
		Screens.run(1500);
		assertTrue(account.isFinishing());

		profile.get().findViewById(R.id.itbnPhone).performClick();
		Activity phone = next(ModifyPhoneActivity.class);
		type(phone, R.id.etPhoneNum, "13600000006");
		phone.findViewById(R.id.btnRegister).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		phone.findViewById(R.id.btnSendCode).performClick();
		Screens.run(500);
		type(phone, R.id.etCaptcha, server.smsCode("13600000006"));
		phone.findViewById(R.id.btnRegister).performClick();
		Screens.run(500);
		assertTrue(phone.isFinishing());
		profile.pause().resume();
		assertEquals("张三丰 13600000006", name.getText() + " " + phoneNum.getText());

		profile.get().findViewById(R.id.itbnPassword).performClick();
		Activity pwd = next(UpdatePasswordActivity.class);
		TextView error = (TextView) pwd.findViewById(R.id.tvAlertError);
		pwd.findViewById(R.id.btnRegister).performClick();
		assertEquals("请输入原密码", error.getText().toString());
		type(pwd, R.id.etNickName, "654321");
		type(pwd, R.id.etUserPwd, "new pw");
		pwd.findViewById(R.id.btnRegister).performClick();
		assertEquals("密码只能由字母、数字和下划线组成", error.getText().toString());
		type(pwd, R.id.etUserPwd, "newpw1");
		pwd.findViewById(R.id.btnRegister).performClick();
		Screens.run(1000);
		assertTrue(texts(pwd).contains("原密码错误"));
	}

	private void logOut(ActivityController<FragmentHomeActivity> home) throws Exception {
		home.get().findViewById(R.id.rlSetting).performClick();
		Activity setting = next(SettingActivity.class);
		setting.findViewById(R.id.ibtnExitUser).performClick();
		click(setting, "退出登录");
		assertEquals(View.GONE, setting.findViewById(R.id.ibtnExitUser).getVisibility());
		assertNull(UIApplication.getInstance().getUserModel());
		assertTrue(TextUtils.isEmpty(SharedPreferencesDao.getUserName(setting)));
		assertTrue(TextUtils.isEmpty(SharedPreferencesDao.getUserPhone(setting)));
		assertEquals(0, SharedPreferencesDao.getUserId(setting));
		home.pause().resume();
	}

	private void logIn(ActivityController<FragmentHomeActivity> home, String account, String pwd) throws Exception {
		home.get().findViewById(R.id.ivUserHead).performClick();
		Activity login = next(LoginActivity.class);
		type(login, R.id.etPhoneNum, account);
		type(login, R.id.etUserPwd, pwd);
		login.findViewById(R.id.btnUserLogin).performClick();
		Screens.run(2500);
		assertTrue(login.isFinishing());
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
		Intent intent = Screens.nextStarted(3000);
		assertNotNull("expected " + type.getSimpleName(), intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Screens.show(intent);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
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
