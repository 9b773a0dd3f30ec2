/*
 * First step of phone registration, reusing all of ForgetPwdWithPhoneActivity's screen and flow;
 * only the launcher is its own.
 */
package net.dravator.temp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import net.dravator.dangzeng.R;

/**
 * 手机号注册第一步: 输入手机号获取验证码 (与找回密码共用界面和流程, captchaType 1 为注册)
 */
public class RegisterWithPhoneActivity extends ForgetPwdWithPhoneActivity {

	/**
	 * captchaType is passed through as given; the context must be an Activity for the transition
	 * cast.
	 */
	public static void launcher(Context context, int captchaType) {
		Intent it = new Intent(context, RegisterWithPhoneActivity.class);
		it.putExtra("captchaType", captchaType);
		context.startActivity(it);
		((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_out);
	}
}
