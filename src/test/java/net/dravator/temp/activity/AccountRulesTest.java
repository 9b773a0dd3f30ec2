package net.dravator.temp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import java.util.HashMap;
import java.util.Map;

import net.dravator.aizhoukou.activity.R;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.common.ValidateInputUtil;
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
		server = new StandInServer().start(0);
		Screens.run(300);
	}

	@After
	public void tearDown() {
		server.stop();
		UMSocialService.setAccount(SHARE_MEDIA.SINA, null, null);
	}

	@Test
	public void loginChecksInputThenPasswordAndStoresTheUser() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		TextView error = (TextView) login.findViewById(R.id.tvAlertError);
		login.findViewById(R.id.btnUserLogin).performClick();
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		type(login, R.id.etPhoneNum, "zhangsan");
		login.findViewById(R.id.btnUserLogin).performClick();
		assertEquals("请输入密码", error.getText().toString());
		type(login, R.id.etUserPwd, "12345");
		login.findViewById(R.id.btnUserLogin).performClick();
		assertEquals("密码长度为6到16位", error.getText().toString());

		type(login, R.id.etUserPwd, "wrong1");
		login.findViewById(R.id.btnUserLogin).performClick();
		Screens.run(1000);
		assertTrue(texts(login).contains("登录失败"));
		assertNull(UIApplication.getInstance().getUserModel());
		Screens.run(1500);
		assertFalse(login.isFinishing());

		type(login, R.id.etUserPwd, "123456");
		login.findViewById(R.id.btnUserLogin).performClick();
		Screens.run(1000);
		assertTrue(texts(login).contains("登录成功"));
		assertEquals("zhangsan", SharedPreferencesDao.getUserName(login));
		assertEquals(1, SharedPreferencesDao.getUserId(login));
		assertEquals("13800000001", SharedPreferencesDao.getUserPhone(login));
		assertEquals("zhangsan@example.com", SharedPreferencesDao.getUserEmail(login));
		Screens.run(1500);
		assertTrue(login.isFinishing());
		assertEquals("success", Shadows.shadowOf(login).getResultIntent().getStringExtra("login"));
	}

	@Test
	public void inputRules() {
		assertTrue(ValidateInputUtil.checkMobile("13812345678"));
		assertFalse(ValidateInputUtil.checkMobile("1381234567"));
		assertFalse(ValidateInputUtil.checkMobile("23812345678"));
		assertFalse(ValidateInputUtil.checkMobile("1381234567a"));
		assertTrue(ValidateInputUtil.checkEmail("a.b@example.com"));
		assertFalse(ValidateInputUtil.checkEmail("a.b@example"));
		assertFalse(ValidateInputUtil.checkEmail("example.com"));
		assertTrue(ValidateInputUtil.checkInput("abc_123"));
		assertFalse(ValidateInputUtil.checkInput("abc 123"));
		assertFalse(ValidateInputUtil.checkInput("密码abc"));
	}

	@Test
	public void registerRefusesUncheckedAgreementTakenPhoneWrongCodeAndUnequalPasswords() throws Exception {
		Activity phone = show(new Intent().putExtra("captchaType", 1), RegisterWithPhoneActivity.class);
		TextView error = (TextView) phone.findViewById(R.id.tvAlertError);
		((CheckBox) phone.findViewById(R.id.cbAgreementCheck)).setChecked(false);
		phone.findViewById(R.id.btnRegister).performClick();
		assertEquals("请勾选已阅读并同意用户协议", ShadowToast.getTextOfLatestToast());
		((CheckBox) phone.findViewById(R.id.cbAgreementCheck)).setChecked(true);
		phone.findViewById(R.id.btnRegister).performClick();
		assertEquals("请输入手机号码", error.getText().toString());
		type(phone, R.id.etPhoneNum, "1380000000");
		phone.findViewById(R.id.btnRegister).performClick();
		assertEquals("手机号码格式不正确", error.getText().toString());
		type(phone, R.id.etPhoneNum, "13800000001");
		phone.findViewById(R.id.btnRegister).performClick();
		Screens.run(1000);
		assertTrue(texts(phone).contains("该手机号码已注册"));
		Screens.run(1500);
		assertNull(Screens.nextStarted(0));

		Activity check = show(new Intent().putExtra("captchaType", 1).putExtra("phone", "13911112222"),
				RegisterCheckPhoneActivity.class);
		type(check, R.id.etCode, "000000");
		check.findViewById(R.id.btnSubmit).performClick();
		Screens.run(1000);
		assertTrue(texts(check).contains("验证码错误"));

		Activity info = show(new Intent().putExtra("phone", "13911112222"), RegisterInformationActivity.class);
		type(info, R.id.etNickName, "lisi");
		type(info, R.id.etUserPwd, "abc123");
		type(info, R.id.etUserPwdAgain, "abc124");
		info.findViewById(R.id.btnRegister).performClick();
		assertEquals("两次输入的密码不一致", ((TextView) info.findViewById(R.id.tvAlertError)).getText().toString());
	}

	@Test
	public void forgotPasswordByPhoneNeedsNoAgreementAndSetsTheNewPassword() throws Exception {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.ibtnForgetPwd).performClick();
		Activity forget = next(ForgetPwdWithPhoneActivity.class);
		assertEquals(View.GONE, forget.findViewById(R.id.llAgreement).getVisibility());
		((CheckBox) forget.findViewById(R.id.cbAgreementCheck)).setChecked(false);
		type(forget, R.id.etPhoneNum, "13900009999");
		forget.findViewById(R.id.btnRegister).performClick();
		Screens.run(1000);
		assertTrue(texts(forget).contains("该手机号码未注册"));
		Screens.run(1500);
		type(forget, R.id.etPhoneNum, "13800000001");
		forget.findViewById(R.id.btnRegister).performClick();
		Screens.run(2500);
		Activity check = next(RegisterCheckPhoneActivity.class);
		type(check, R.id.etCode, server.smsCode("13800000001"));
		type(check, R.id.etUserPwd, "newpw1");
		type(check, R.id.etUserPwdAgain, "newpw1");
		check.findViewById(R.id.btnSubmit).performClick();
		Screens.run(2500);
		assertTrue(check.isFinishing());

		type(login, R.id.etPhoneNum, "13800000001");
		type(login, R.id.etUserPwd, "newpw1");
		login.findViewById(R.id.btnUserLogin).performClick();
		Screens.run(1000);
		assertTrue(texts(login).contains("登录成功"));
	}

	@Test
	public void weiboLoginBindsAPhoneWhenTheAccountHasNone() throws Exception {
		Bundle auth = new Bundle();
		auth.putString("uid", "wb1001");
		Map<String, Object> info = new HashMap<String, Object>();
		info.put("uid", "wb1001");
		info.put("screen_name", "微博用户");
		UMSocialService.setAccount(SHARE_MEDIA.SINA, auth, info);
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tvLoginWeibo).performClick();
		Screens.run(1000);
		Intent bindIntent = Screens.nextStarted(1000);
		assertEquals(BindingPhoneActivity.class.getName(), bindIntent.getComponent().getClassName());
		assertEquals("微博用户", bindIntent.getStringExtra("name"));
		Activity bind = Screens.show(bindIntent);
		type(bind, R.id.etPhoneNum, "13711112222");
		bind.findViewById(R.id.btnSendCode).performClick();
		Screens.run(1000);
		type(bind, R.id.etCaptcha, server.smsCode("13711112222"));
		bind.findViewById(R.id.btnRegister).performClick();
		Screens.run(1000);
		assertTrue(bind.isFinishing());
		assertEquals(1002, Shadows.shadowOf(bind).getResultCode());

		Shadows.shadowOf(login).receiveResult(bindIntent, 1002, null);
		assertEquals("微博用户", SharedPreferencesDao.getUserName(login));
		assertEquals("13711112222", SharedPreferencesDao.getUserPhone(login));
		Screens.run(2000);
		assertTrue(login.isFinishing());
	}

	private static Activity show(Intent intent, Class<? extends Activity> type) {
		intent.setClass(RuntimeEnvironment.getApplication(), type);
		return Robolectric.buildActivity(type, intent).setup().get();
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
