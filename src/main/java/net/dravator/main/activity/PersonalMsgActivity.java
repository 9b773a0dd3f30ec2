/*
 * Shows the signed-in user's stored name and phone number and opens the editors for name, phone
 * and password. initWdiget binds the buttons and text views. onResume reads both values from
 * SharedPreferencesDao each time the screen comes back, so edits made in the launched editors show
 * on return. An empty stored value leaves the text view as it was. The name editor receives the
 * current user name in the "username" extra, and the phone and password editors get no extras.
 */
package net.dravator.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import net.dravator.aizhoukou.activity.R;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.activity.UpdateAccountActivity;
import net.dravator.temp.activity.UpdatePasswordActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.file.SharedPreferencesDao;

public class PersonalMsgActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton itbnUserName, itbnPhone, itbnPassword, itbnIdentify;
	private TextView tvUserName, tvPhoneNum;
	private String userName, phoneNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_msg_activity);
		super.initView();
		showLeftButton("修改个人资料", R.xml.white_back_click);
		initWdiget();
	}

	public void initWdiget() {
		itbnUserName = (ImageButton) findViewById(R.id.itbnUserName);
		itbnUserName.setOnClickListener(this);
		itbnPhone = (ImageButton) findViewById(R.id.itbnPhone);
		itbnPhone.setOnClickListener(this);
		itbnPassword = (ImageButton) findViewById(R.id.itbnPassword);
		itbnPassword.setOnClickListener(this);
		// These two ids come from net.dravator.dangzeng.R, not this app's R.
		tvUserName = (TextView) findViewById(net.dravator.dangzeng.R.id.tvUserName);
		tvPhoneNum = (TextView) findViewById(net.dravator.dangzeng.R.id.tvPhoneNum);
	}

	@Override
	protected void onResume() {
		super.onResume();
		setUserName();
		// Read on every resume, not just once in onCreate, so the view follows changes saved by
		// the editor screens.
		userName = SharedPreferencesDao.getUserName(this);
		if (!TextUtils.isEmpty(userName)) {
			tvUserName.setText(userName);
		}
		phoneNum = SharedPreferencesDao.getUserPhone(this);
		if (!TextUtils.isEmpty(phoneNum)) {
			tvPhoneNum.setText(phoneNum);
		}
	}

	public void setUserName() {
		UIApplication.application.getUserModel();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.itbnUserName:
			// Read at click time so the editor gets the newest stored name, not the one cached in
			// the field.
			String userName = SharedPreferencesDao.getUserName(this);
			Bundle bundle = new Bundle();
			bundle.putString("username", userName);
			UpdateAccountActivity.launcher(this, UpdateAccountActivity.class, bundle);
			break;
		case R.id.itbnPhone:
			// launcher is called with a null bundle, so the phone editor starts without extras.
			launcher(this, ModifyPhoneActivity.class, null);
			break;
		case R.id.itbnPassword:
			launcher(this, UpdatePasswordActivity.class, null);
			break;
		}
	}
}
