/*
 * Side menu panel: onCreateView inflates the menu, keeps each row in a field and sends every row's
 * taps to the one onClick, which opens an activity or a web page depending on the row id.
 * onActivityCreated shows the app version. When a user name is stored in preferences, it also
 * rebuilds the logged-in UserModel on the application object and reports that user to analytics.
 * onResume then reads that shared model through setUserName and switches the label and avatar
 * between the logged-in and logged-out states. Because onActivityCreated runs before the first
 * onResume, a saved login already shows when the menu first appears. changeRightMenu replaces the
 * background with the current skin image when asked.
 */
package net.dravator.main.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.activity.InviteCodeActivity;
import net.dravator.main.activity.NewsSearchActivity;
import net.dravator.main.activity.SettingActivity;
import net.dravator.main.activity.WapDetailActivity;
import net.dravator.main.common.HttpParams;
import net.dravator.temp.activity.CollectionNewsActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.InitEntity;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.common.PackageUtil;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.help.LoginHelper;
import net.dravator.temp.help.Utils;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class RightMenuFragment extends Fragment implements View.OnClickListener {
	/**
	 * Root of the inflated menu; changeRightMenu checks it for null, so a skin change that arrives
	 * before onCreateView has no effect.
	 */
	private View view;
	private TextView tvAppVer;
	private TextView tvUserLogin;
	private RelativeLayout llSettingLayout;
	private RelativeLayout llCollectionLayout;
	private RelativeLayout llWeatherLayout;
	private RelativeLayout llSearchLayout;
	private RelativeLayout llWeiboLayout;
	private RelativeLayout llWeiXinLayout;
	private RelativeLayout llInViteCode;
	private ImageButton ibtnUserHead;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Inflated with no parent; the fragment manager attaches the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.right_menu_layout, null);
		// Plain colour background by default; changeRightMenu may later replace it with a skin
		// bitmap.
		view.setBackgroundResource(R.color.bg_color_luzhou);
		tvAppVer = (TextView) view.findViewById(R.id.tvAppVer);
		tvUserLogin = (TextView) view.findViewById(R.id.tvUserLogin);
		// Starts with the login prompt; setUserName in onResume replaces it when a user model
		// exists.
		tvUserLogin.setText(net.dravator.dangzeng.R.string.user_login);
		llSettingLayout = (RelativeLayout) view.findViewById(R.id.llSettingLayout);
		llSettingLayout.setOnClickListener(this);

		// The weather row id comes from a different R class than the other rows, and onClick
		// compares against that same class, so both places must change together.
		llWeatherLayout = (RelativeLayout) view.findViewById(net.dravator.dangzeng.R.id.llWeatherLayout);
		llWeatherLayout.setOnClickListener(this);

		llWeiXinLayout = (RelativeLayout) view.findViewById(R.id.llWeiXinLayout);
		llWeiXinLayout.setOnClickListener(this);

		llWeiboLayout = (RelativeLayout) view.findViewById(R.id.llWeiboLayout);
		llWeiboLayout.setOnClickListener(this);

		llCollectionLayout = (RelativeLayout) view.findViewById(R.id.llCollectionLayout);
		llCollectionLayout.setOnClickListener(this);
		ibtnUserHead = (ImageButton) view.findViewById(R.id.ibtnUserHead);
		ibtnUserHead.setOnClickListener(this);

		llSearchLayout = (RelativeLayout) view.findViewById(R.id.llSearchLayout);
		llSearchLayout.setOnClickListener(this);

		llInViteCode = (RelativeLayout) view.findViewById(R.id.llInViteCode);
		llInViteCode.setOnClickListener(this);

		return view;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// For example, a versionName of "2.1" is shown as "V 2.1".
		tvAppVer.setText("V " + PackageUtil.getPackageInfo().versionName);
		String account = SharedPreferencesDao.getUserName(getActivity());
		// A null or empty stored name means no saved login, so the application's user model is
		// left untouched.
		if (!TextUtils.isEmpty(account)) {
			UserModel userEntity = new UserModel();
			userEntity.setUserName(account);
			userEntity.setUserId(SharedPreferencesDao.getUserId(getActivity()));
			userEntity.setEmail(SharedPreferencesDao.getUserEmail(getActivity()));
			userEntity.setLevel(SharedPreferencesDao.getUserLevel(getActivity()));
			// Stored on the application object so that setUserName and other screens read the same
			// user.
			UIApplication.application.setUserModel(userEntity);
			AnalyticsAgent.setUserId(getActivity(), SharedPreferencesDao.getUserId(getActivity()) + "");
			AnalyticsAgent.setUserName(getActivity(), account);
		}
	}
	
	/**
	 * Reads the shared application model rather than preferences, so a login made on another
	 * screen shows up here once onResume calls this again; a null model restores the login prompt
	 * and the default avatar.
	 */
	public void setUserName() {
		 UserModel userEntity = UIApplication.application.getUserModel();
		 if(userEntity != null){
			 tvUserLogin.setText(userEntity.getUserName());
			 ibtnUserHead.setBackgroundResource(net.dravator.dangzeng.R.drawable.login_success);
		 }else{
			 tvUserLogin.setText(net.dravator.dangzeng.R.string.user_login);
			 ibtnUserHead.setBackgroundResource(net.dravator.dangzeng.R.drawable.user_head_click);
		 }
	}

	@Override
	public void onClick(final View v) {
		// Rows are matched by view id in one if-else chain; a view whose id matches no branch does
		// nothing.
		if (v.getId() == R.id.llCollectionLayout) {
			CollectionNewsActivity.launcher(getActivity(), CollectionNewsActivity.class, null);
		} else if (v.getId() == R.id.llSettingLayout) {
			SettingActivity.launcher(getActivity(), SettingActivity.class, null);
		} else if (v.getId() == R.id.ibtnUserHead) {
			if (LoginHelper.login(getActivity(), true, false)) {
			}
		} else if (v.getId() == net.dravator.dangzeng.R.id.llWeatherLayout) {
			Bundle exBundle = new Bundle();
			exBundle.putString("title", "天气");
			// Default weather page built from a fixed address plus HttpParams.appConfing[2]. A
			// non-empty weather URL from the init info replaces it and is then passed through
			// getUrlWithParams.
			String weatherUrl = "http://weather.example/content/weather/default.aspx?code="+HttpParams.appConfing[2];
			if(UIApplication.getInstance().getInitInfo() != null && !TextUtils.isEmpty(UIApplication.getInstance().getInitInfo().getUrlWeather())){
				weatherUrl = UIApplication.getInstance().getInitInfo().getUrlWeather();
				weatherUrl = HttpPostHeader.getInstance().getUrlWithParams(weatherUrl);
			}
			// WapDetailActivity gets title, linkUrl and isHide from this bundle; weather is the
			// only row here that sets isHide to true.
			exBundle.putString("linkUrl", weatherUrl);
			exBundle.putBoolean("isHide", true);
			WapDetailActivity.launcher(getActivity(), WapDetailActivity.class, exBundle);
		} else if(v.getId() == R.id.llWeiboLayout){
			Bundle exBundle = new Bundle();
			exBundle.putString("title", "新浪微博");
			// The Weibo page address is taken directly from HttpParams.appConfing[8], with no
			// fallback from the init info.
			exBundle.putString("linkUrl", HttpParams.appConfing[8]);
			exBundle.putBoolean("isHide", false);
			WapDetailActivity.launcher(getActivity(), WapDetailActivity.class, exBundle);
		} else if(v.getId() == R.id.llSearchLayout){
			NewsSearchActivity.launcher(getActivity(), NewsSearchActivity.class, null);
		} else if(v.getId() == R.id.llWeiXinLayout){
			Bundle exBundle = new Bundle();
			exBundle.putString("title", "微信");
			// Fixed default that a non-empty WeiXin URL from the init info overrides; unlike the
			// weather row, the override is used without getUrlWithParams.
			String weiXinUrl = "http://wechat.example:82/wap/weixin/wx_service.html";
			InitEntity init = UIApplication.getInstance().getInitInfo();
			if(init != null && !TextUtils.isEmpty(init.getUrlWeiXin())){
				weiXinUrl = UIApplication.getInstance().getInitInfo().getUrlWeiXin();
			}
			exBundle.putString("linkUrl", weiXinUrl);
			exBundle.putBoolean("isHide", false);
			WapDetailActivity.launcher(getActivity(), WapDetailActivity.class, exBundle);
		} else if(v.getId() == R.id.llInViteCode){
			InviteCodeActivity.launcher(getActivity(), InviteCodeActivity.class, null);
		}

	}

	/**
	 * Refreshes the user display on every resume, then starts the analytics page timer keyed by
	 * the class name; onPause ends the timer with the same key.
	 */
	public void onResume() {
		super.onResume();
		setUserName();
		AnalyticsAgent.onPageStart(getActivity(), getClass().getName());
	}

	public void onPause() {
		super.onPause();
		AnalyticsAgent.onPageEnd(getActivity(), getClass().getName());
	}
	
	/**
	 * The skin image is loaded synchronously on the calling thread from Utils.getResLeftMenu for
	 * UIApplication.skinIndex; a null bitmap keeps the current background.
	 */
	public void changeRightMenu(){
		if(view != null){
			Bitmap bitmap = ImageLoader.getInstance().loadImageSync(Utils.getResLeftMenu(UIApplication.skinIndex));
			if(bitmap != null){
				view.setBackgroundDrawable(new BitmapDrawable(bitmap));
			}
		}
	}
}
