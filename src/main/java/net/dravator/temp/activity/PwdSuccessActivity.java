/*
 * Confirms that a password-reset email was sent: launcher passes the address, onCreate writes it
 * into the message, and the login button simply closes this screen. The button background follows
 * the current skin index.
 */
package net.dravator.temp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.dravator.dangzeng.R;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.help.Utils;

/**
 * 邮箱找回密码: 重置邮件已发送的提示页
 */
public class PwdSuccessActivity extends BaseActivity {

	public static void launcher(Context context, String email) {
		Intent it = new Intent(context, PwdSuccessActivity.class);
		it.putExtra("email", email);
		// The context must be an Activity, since the transition is set through a cast.
		context.startActivity(it);
		((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_out);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.pwd_success_activity);
		super.onCreate(savedInstanceState);
		super.initView();
		showLeftButton("找回密码", R.xml.white_back_click);
		TextView tvContent = (TextView) findViewById(R.id.tvContent);
		tvContent.setText("重置密码的邮件已发送到 " + getIntent().getStringExtra("email") + "，请登录邮箱按提示重置密码。");
		Button btnUserLogin = (Button) findViewById(R.id.btnUserLogin);
		// Utils.getResBtnClick maps UIApplication.skinIndex to a button drawable so the button
		// matches the chosen skin.
		btnUserLogin.setBackgroundResource(Utils.getResBtnClick(UIApplication.skinIndex));
		btnUserLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishactivity(PwdSuccessActivity.this);
			}
		});
	}
}
