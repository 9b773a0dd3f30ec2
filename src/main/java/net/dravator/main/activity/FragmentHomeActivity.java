/*
 * Main screen with a bottom tab bar. On create it restores a saved login into the application
 * object and starts several background tasks. One fetches server configuration, which setData
 * writes into skin, search range and fixed TempHttpParams.appConfing slots. Another fetches the
 * "IndexBottom" definition, which builds up to four tab fragments and their titles. A third
 * fetches weather, and the screen also requests runtime permissions before initialising push.
 * onClick switches tabs by hiding currentFragment, choosing the new one, adding it on first use
 * and showing it. currentFragment is also the target for requestCode 10 results in
 * onActivityResult.
 */
package net.dravator.main.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.common.HttpParams;
import net.dravator.main.common.TemplateLogic;
import net.dravator.main.entitiy.HomeMainEntity;
import net.dravator.main.fragment.HomeFragment;
import net.dravator.main.fragment.MineFragment;
import net.dravator.main.fragment.ModuleFragment;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.RequestAction;
import net.dravator.temp.action.WeatherAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.InitEntity;
import net.dravator.temp.bean.InitListEntity;
import net.dravator.temp.bean.RequestpPara;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.bean.WeatherModel;
import net.dravator.temp.common.ExitAppEvent;
import net.dravator.temp.common.Reflection;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.data.HttpPostHeader;
import net.dravator.temp.data.TempHttpParams;
import net.dravator.temp.file.SharedPreferencesBase;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.help.CacheFileUtils;
import net.dravator.temp.help.FilePathUtil;
import net.dravator.temp.help.PermissionUtil;
import net.dravator.temp.push.GexinSdkInit;
import net.dravator.temp.update.UpdateApkVerUtil;

import org.apache.http.message.BasicNameValuePair;
import org.xinhua.analytics.analytics.AnalyticsAgent;

/**
 * @ClassName:FragmentHomeActivity
 * @Description: 主界面
 */
public class FragmentHomeActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * newsHomeFragment 第一个模块fragment
	 * huoDongFragment 第二个模块fragment（动态配置）
	 * moduleFramgent 第三个模块fragment
	 * mineFragment 第四个模块fragment
	 */
	private HomeFragment newsHomeFragment;
	/**
	 * Built by TemplateLogic from the second bottom item. It stays null when fewer than two items
	 * arrive, and the second tab then shows nothing.
	 */
	private Fragment huoDongFragment;
	private ModuleFragment moduleFramgent;
	private MineFragment mineFragment;
	
	/**
	 * Loads the bottom bar definition. Its listener reads getData() after the request finishes and
	 * builds the tab fragments from it.
	 */
	private RequestAction initBottomAction;
	
	/**
	 * Fragment currently shown in homeFrameLayout. onClick hides it before switching, and
	 * onActivityResult forwards requestCode 10 to it.
	 */
	private Fragment currentFragment;
	private RadioButton rdbtnNews;
	private RadioButton rdbtnHuoDong;
	private RadioButton rdbtnMine;
	private RadioButton rdbtnModule;
	private TextView tvWeather;
	private TextView tvHometitle;
	private ImageView ivHometitle;
	private ImageButton ibtnSerch;
	
	/**
	 * Tab titles shown in tvHometitle when the second, third or fourth tab is selected. They stay
	 * null until the bottom request returns enough items.
	 */
	private String itemSecond;
	private String itemThird;
	private String itemFourth;
	private BaseAction initAction;
	private WeatherAction weatherAction;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UIApplication.application.setHasOpenApp(true);
		setContentView(R.layout.activity_bottom_bar_home);
		
		//判断是否有帐号登录，有后，存储相关文件添加到本地
		String account = SharedPreferencesDao.getUserName(FragmentHomeActivity.this);
		// The stored user is restored only when a user name is saved. The id, email, level and
		// head image are then read from their own preferences.
		if(!TextUtils.isEmpty(account)){
			UserModel userEntity = new UserModel();
			userEntity.setUserName(account);
			userEntity.setUserId(SharedPreferencesDao.getUserId(FragmentHomeActivity.this));
			userEntity.setEmail(SharedPreferencesDao.getUserEmail(FragmentHomeActivity.this));
			userEntity.setLevel(SharedPreferencesDao.getUserLevel(FragmentHomeActivity.this));
			userEntity.setImgUrl(SharedPreferencesDao.getUserHead(FragmentHomeActivity.this));
			UIApplication.application.setUserModel(userEntity);
			// 统计用户的id和用户名
			AnalyticsAgent.setUserId(FragmentHomeActivity.this, ""+SharedPreferencesDao.getUserId(FragmentHomeActivity.this));
			AnalyticsAgent.setUserName(FragmentHomeActivity.this, account);
		}
		
		// Must run before the actions below, because their listeners write into rdbtnNews,
		// tvWeather and the other views found here.
		initView();
		
		// 判断权限
		permissionUtil = new PermissionUtil(this);
		initAction = new BaseAction(this) {
			@Override
			protected void doInbackground() {
				// The host comes from a static field of HttpParams read by reflection, and the
				// path and appSign are fixed.
				String url = Reflection.getStaticProperty("net.dravator.main.common.HttpParams", "ACTION_CONFIG_INIT") + "/Main/GetServerParam?appSign=d0040";
				ArrayList<BasicNameValuePair> para = new ArrayList<BasicNameValuePair>();
				String result = HttpPostHeader.getInstance().doPost(para, url);
				// The last saved response is read before the new result is checked, so it can
				// serve as the fallback.
				String initInfo = SharedPreferencesBase.getInstance(FragmentHomeActivity.this).getStrParams("initInfo", "");
				// On success the raw response is saved and applied. On failure the cached copy is
				// applied, then skinIndex is reset to HttpParams.SKIN_INDEX and the JSON cache
				// directory is cleared, so the cached colour does not survive.
				if(!TextUtils.isEmpty(result)){
					SharedPreferencesBase.getInstance(context).saveParams("initInfo", result);
					FragmentHomeActivity.this.setData(result);
				} else {
					if(!TextUtils.isEmpty(initInfo)){
						FragmentHomeActivity.this.setData(initInfo);
					}
					//默认初始化皮肤
					UIApplication.skinIndex = (Integer) Reflection.getStaticProperty("net.dravator.main.common.HttpParams", "SKIN_INDEX");
					//默认清空缓存
					CacheFileUtils.ClearCache(FilePathUtil.getInstance().getCacheJsonDir());
				}
				// Saved on every run, whatever the request returned.
				SharedPreferencesBase.getInstance(FragmentHomeActivity.this).saveParams("homeTitle", FragmentHomeActivity.this.getResources().getString(com.dova.dac.R.string.app_name));
			}
		};
		// android 6.0 权限控制
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M
				|| permissionUtil.hasPermission(permissions[0])) {
			// Runs only below Android 6.0 or when READ_PHONE_STATE (permissions[0]) is already
			// granted. onRequestPermissionsResult does not start it, so a first launch without the
			// permission skips the config fetch.
			initAction.execute(true);// 初始化服务端参数配置
		}

		// Starts the update check as soon as the screen is created.
		updateApkVerUtil = new UpdateApkVerUtil();
		updateApkVerUtil.autoUpdateVerCheck(this);

		initBottomAction = new RequestAction(this);
		initBottomAction.setTaskListener(new BaseAction.TaskListener() {
			@Override
			public void onPreExecute() {}
			@Override
			public void onPostExecute() {
				// A null result leaves every tab fragment null and nothing is shown.
				Object object = FragmentHomeActivity.this.initBottomAction.getData();
				if(object!=null){
					HomeMainEntity entitys = (HomeMainEntity)object;
					ArrayList<ShowLinkedModel> item = entitys.getData();
					// Items map to tabs by position: 0 home, 1 template-chosen, 2 module, 3 mine.
					// For the fourth item only the title is used, and MineFragment gets an empty
					// Bundle.
					if (item != null && item.size() > 0) {
						ShowLinkedModel showlist = item.get(0);
						newsHomeFragment = new HomeFragment();
						Bundle args0 = new Bundle();
						// The home tab receives "mid" as a String, while the module tab at index 2
						// receives it as an int.
						args0.putString("mid", showlist.getLinkedDataId()+"");
						newsHomeFragment.setArguments(args0);
						rdbtnNews.setText(showlist.getTitle());
						if (item.size() > 1) {
							ShowLinkedModel model = item.get(1);
							itemSecond = model.getTitle();
							String linkedId = model.getLinkedDataId() + "";
							rdbtnHuoDong.setText(model.getTitle());
							// TemplateLogic picks the fragment from the model, and 2 is passed
							// through unchanged.
							huoDongFragment = TemplateLogic.skipToTemplate(FragmentHomeActivity.this, model, 2);
						}
						if (item.size() > 2) {
							moduleFramgent = new ModuleFragment();
							ShowLinkedModel module = item.get(2);
							itemThird = module.getTitle();
							Bundle args = new Bundle();
							args.putInt("mid",module.getLinkedDataId());
							moduleFramgent.setArguments(args);
						}
						if (item.size() > 3) {
							Bundle args = new Bundle();
							ShowLinkedModel fourth = item.get(3);
							itemFourth = fourth.getTitle();
							mineFragment = new MineFragment();
							mineFragment.setArguments(args);
						}
						currentFragment = newsHomeFragment;
						// 最先加载HomeFragment
						FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
						transaction.replace(net.dravator.dangzeng.R.id.homeFrameLayout, currentFragment);
						// The click goes through onClick, which adds newsHomeFragment to
						// homeFrameLayout if needed, shows it and commits.
						rdbtnNews.performClick();
					}
				}
			}
		});

		// Cache is enabled under the given key, so an earlier stored response for "IndexBottom"
		// can be used.
		RequestpPara para = new RequestpPara();
		para.getPara().put("action", "General/GetShowByKey");
		para.getPara().put("key", "IndexBottom");
		para.setTargetClass(HomeMainEntity.class);
		para.isCache = true;
		para.setCacheKey("General/GetShowByKeyIndexBottom");
		initBottomAction.setRequestpPara(para);
		initBottomAction.execute(true);
		
		// Weather is requested only if the network was available at this moment; tvWeather keeps
		// its layout text otherwise.
		if(UIApplication.application.isHasNetWork()){
			weatherAction = new WeatherAction(this);
			weatherAction.setTaskListener(new BaseAction.TaskListener() {
				@Override
				public void onPreExecute() {}
				@Override
				public void onPostExecute() {
					Object object = weatherAction.getData();
					if(object!=null){
						@SuppressWarnings("unchecked")
						ArrayList<WeatherModel> arrayList = (ArrayList<WeatherModel>)object;
						if(arrayList!=null && arrayList.size() >0){
							// The first entry drives the title bar, and the whole list is stored
							// under "weather" for other screens.
							WeatherModel weatherItemEntity = arrayList.get(0);
							setCurrentWeather(weatherItemEntity);
							UIApplication.application.setParam("weather", arrayList);
						}
					}
				}
			});
			weatherAction.getWeatherinfo();
		}
		// android 6.0 权限控制
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (!hasPermission(this)) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					requestPermissions(permissions,PERMISSION_REQUEST_CODE);
				}
				new PermissionUtil(this);
			}
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && permissionUtil.hasPermission(permissions[1])){
				GexinSdkInit.geXinSdkinit(FragmentHomeActivity.this);
			}
		}else{
			GexinSdkInit.geXinSdkinit(FragmentHomeActivity.this);
		}
	}

	/**
	 * Matched in onRequestPermissionsResult to recognise this screen's own request.
	 */
	public static final int PERMISSION_REQUEST_CODE = 12;
	/**
	 * Order matters: index 0 gates the config fetch and index 1 gates push initialisation in
	 * onCreate.
	 */
	public String[] permissions = { Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION };
	private PermissionUtil permissionUtil;
	private UpdateApkVerUtil updateApkVerUtil;

	/**
	 * Parses the config JSON into InitListEntity. A null parse or null data changes nothing. Each
	 * non-empty string field overwrites one fixed slot of TempHttpParams.appConfing, and empty
	 * fields keep the previous value.
	 */
	private void setData(String result) {
		InitListEntity entitys = GsonTools.getObject(result,
				InitListEntity.class);
		if (null != entitys) {
			InitEntity init = entitys.getData();
			if (null != init) {
				if (TextUtils.isEmpty(init.getAppColor() + "")) {
					init.setAppColor(1);
				}
				UIApplication.getInstance();
				// Search range and skin colour are taken from the response without a check.
				UIApplication.searchRange = init.getSearchRange();
				UIApplication.skinIndex = init.getAppColor();
				if (!TextUtils.isEmpty(init.getWeatherCityCode())) {
					TempHttpParams.appConfing[2] = init.getWeatherCityCode();
				}
				if (!TextUtils.isEmpty(init.getAppId() + "")) {
					TempHttpParams.appConfing[1] = init.getAppId() + "";
				}
				if (!TextUtils.isEmpty(init.getUrlInterface())) {
					// A slash is appended, so an interface value "x" is stored as "x/" for paths
					// appended later.
					TempHttpParams.appConfing[0] = init.getUrlInterface() + "/";
				}
				if (!TextUtils.isEmpty(init.getBaiduMapKey())) {
					TempHttpParams.appConfing[3] = init.getBaiduMapKey();
				}
				if (!TextUtils.isEmpty(init.getUrlDownload())) {
					TempHttpParams.appConfing[4] = init.getUrlDownload();
				}
				if (!TextUtils.isEmpty(init.getWeiXinAppId())) {
					TempHttpParams.appConfing[5] = init.getWeiXinAppId();
				}
				if (!TextUtils.isEmpty(init.getUrlSinaWeiBo())) {
					TempHttpParams.appConfing[8] = init.getUrlSinaWeiBo();
				}
				if (!TextUtils.isEmpty(init.getUrlRegistr())) {
					TempHttpParams.appConfing[10] = init.getUrlRegistr();
				}
				if (!TextUtils.isEmpty(init.getZgwsSiteId())) {
					TempHttpParams.appConfing[11] = init.getZgwsSiteId();
				}
				if (!TextUtils.isEmpty(init.getUrlAbout())) {
					TempHttpParams.appConfing[12] = init.getUrlAbout();
				}
				if (!TextUtils.isEmpty(init.getRegistrType())) {
					TempHttpParams.appConfing[13] = init.getRegistrType();
				}
			}
		}
	}

	/**
	 * 检查所需权限是否全部授予；6.0以下直接初始化推送
	 */
	private boolean hasPermission(Context contexts) {
		// On 6.0 and above it returns false at the first missing permission. Below 6.0 it
		// initialises push and returns true.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			for (int i = 0; i < permissions.length; i++) {
				if (ContextCompat.checkSelfPermission(contexts, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
					return false;
				}
			}
		} else {
			GexinSdkInit.geXinSdkinit(FragmentHomeActivity.this);
		}
		return true;
	}

	/**
	 * The icon comes from the weather description and the text from the temperature field.
	 */
	public void setCurrentWeather(WeatherModel weatherItemEntity) {
		setWeatherImg(tvWeather, weatherItemEntity.getWeather());
        tvWeather.setText(weatherItemEntity.getTemp());
	}
	
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Push is initialised only when every returned result is granted. With an empty
		// grantResults array the loop does not run, so push is still initialised.
		switch (requestCode) {
		case PERMISSION_REQUEST_CODE:

			boolean allgranted = true;
			for (int a = 0; a < grantResults.length; a++) {
				if (grantResults[a] != PackageManager.PERMISSION_GRANTED) {
					allgranted = false;
					break;
				}
			}
			if (allgranted) {// 全部通过
				GexinSdkInit.geXinSdkinit(FragmentHomeActivity.this);
			}

			break;
		default:
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
			break;

		}
	}
	/**
	 * Keywords matched as substrings of the weather description in setWeatherImg.
	 */
	private static final String QING = "晴";
	private static final String XUE = "雪";
	private static final String YU = "雨";
	private static final String YIN = "阴";
	private static final String DUOYUN = "多云";

	public void setWeatherImg(TextView weatherImg, String weather) {
		Drawable drawable = null;
		// The first match wins in the order cloudy, rain, snow, overcast, sunny. So "雨夹雪" contains
		// 雨 and gets the rain icon. A description with no keyword leaves drawable null.
		if (weather.contains(DUOYUN)) 
			drawable = getResources().getDrawable(R.drawable.weather_duoyun);
		else if(weather.contains(YU))
			drawable = getResources().getDrawable(R.drawable.weather_dayu);
		else if(weather.contains(XUE))
			drawable = getResources().getDrawable(R.drawable.weather_xue);
		else if(weather.contains(YIN))
			drawable = getResources().getDrawable(R.drawable.weather_yin);
		else if(weather.contains(QING))
			drawable = getResources().getDrawable(R.drawable.weather_qing);

		/// 这一步必须要做,否则不会显示.
		if (drawable != null)
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
		// Passing null removes any left icon set earlier.
		weatherImg.setCompoundDrawables(drawable, null, null, null);
	}
	
	/**
	 * Only forwards to the superclass.
	 */
	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}
	
	@Override
	public void initView() {
		ibtnSerch = (ImageButton) findViewById(R.id.ibtnSearch);
		ibtnSerch.setOnClickListener(this);
		
		// The weather view id comes from a different R class than the other views.
		tvWeather = (TextView) findViewById(net.dravator.dangzeng.R.id.tvWeather);
		tvWeather.setOnClickListener(this);
		
		tvHometitle = (TextView) findViewById(R.id.tvHomeTitle);
		
		ivHometitle = (ImageView) findViewById(R.id.ivHomeTitle);
		
		rdbtnNews = (RadioButton) findViewById(R.id.rdbtnNews);
		rdbtnNews.setOnClickListener(this);
		rdbtnHuoDong = (RadioButton) findViewById(R.id.rdbtnHuoDong);
		rdbtnHuoDong.setOnClickListener(this);
		rdbtnMine = (RadioButton) findViewById(R.id.rdbtnMine);
		rdbtnMine.setOnClickListener(this);
		rdbtnModule = (RadioButton) findViewById(R.id.rdbtnModule);
		rdbtnModule.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// A transaction is opened for every click. For the weather and search cases
		// currentFragment does not change, so it is hidden and shown again.
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		if (currentFragment != null) {
			transaction.hide(currentFragment);
		}
		
		switch (view.getId()) {
		// The page is built from city code slot 2 of HttpParams.appConfing and opened without
		// share.
		case net.dravator.dangzeng.R.id.tvWeather:
			Bundle exBundle = new Bundle();
			exBundle.putString("title", "天气");
			exBundle.putString("linkUrl", "http://app.example/content/weather/default.aspx?code="
					+ HttpParams.appConfing[2]);
			exBundle.putBoolean("isHide", true);
			exBundle.putBoolean("isShare", false);
			WapDetailActivity.launcher(FragmentHomeActivity.this, WapDetailActivity.class, exBundle);
			break;
		case R.id.ibtnSearch:
			NewsSearchActivity.launcher(FragmentHomeActivity.this, NewsSearchActivity.class, null);
			break;
		// Each tab case checks only its own button. The home tab shows the logo image, search and
		// weather; the others show the text title and hide search and weather.
		case R.id.rdbtnNews:
			currentFragment = newsHomeFragment;
			rdbtnNews.setChecked(true);
			ivHometitle.setVisibility(View.VISIBLE);
			tvHometitle.setVisibility(View.GONE);
			rdbtnHuoDong.setChecked(false);
			rdbtnModule.setChecked(false);
			rdbtnMine.setChecked(false);
			ibtnSerch.setVisibility(View.VISIBLE);
			tvWeather.setVisibility(View.VISIBLE);
			break;
		case R.id.rdbtnHuoDong:
			currentFragment = huoDongFragment;
			rdbtnHuoDong.setChecked(true);
			rdbtnNews.setChecked(false);
			rdbtnModule.setChecked(false);
			rdbtnMine.setChecked(false);
			ivHometitle.setVisibility(View.GONE);
			tvHometitle.setVisibility(View.VISIBLE);
			tvHometitle.setText(itemSecond);
			ibtnSerch.setVisibility(View.GONE);
			tvWeather.setVisibility(View.GONE);
			break;
		case R.id.rdbtnModule:
			currentFragment = moduleFramgent;
			rdbtnMine.setChecked(false);
			rdbtnHuoDong.setChecked(false);
			rdbtnModule.setChecked(true);
			rdbtnNews.setChecked(false);
			ivHometitle.setVisibility(View.GONE);
			tvHometitle.setVisibility(View.VISIBLE);
			tvHometitle.setText(itemThird);
			ibtnSerch.setVisibility(View.GONE);
			tvWeather.setVisibility(View.GONE);
			break;
		case R.id.rdbtnMine:
			currentFragment = mineFragment;
			rdbtnMine.setChecked(true);
			rdbtnHuoDong.setChecked(false);
			rdbtnModule.setChecked(false);
			rdbtnNews.setChecked(false);
			ivHometitle.setVisibility(View.GONE);
			tvHometitle.setVisibility(View.VISIBLE);
			tvHometitle.setText(itemFourth);
			ibtnSerch.setVisibility(View.GONE);
			tvWeather.setVisibility(View.GONE);
			break;

		default:
			break;
		}

		// A fragment is added only on its first selection and later just shown, so hidden tabs
		// keep their state. An unconfigured tab leaves currentFragment null, and the container
		// ends up empty.
		if (currentFragment != null && !currentFragment.isAdded()) {
			transaction.add(net.dravator.dangzeng.R.id.homeFrameLayout, currentFragment);
		}
		if (currentFragment != null) {
			transaction.show(currentFragment);
		}
		// This allows the switch even after the state has been saved, at the cost of losing it on
		// restore.
		transaction.commitAllowingStateLoss();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键需再次确认才退出应用
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// ExitAppEvent.exit() decides whether this press confirms exit. An unconfirmed press
			// is consumed by returning true. A confirmed one terminates the application object and
			// finishes with the shrink animation.
			if (ExitAppEvent.exit()) {
				UIApplication.application.onTerminate();
				finish();
			overridePendingTransition(0, net.dravator.dangzeng.R.anim.shrink_fade_out);
			} else {
				return true;
			}

		}

		// Other keys, and a confirmed back press, get the default handling.
		return super.onKeyDown(keyCode, event);

	}
	
	
	@Override
	public void onDestroy() {
		
		Log.v("DEG", "应用退出了");
		// Users with level 2 have every stored login field removed and the in-memory user cleared,
		// so the next start does not restore them. Other levels keep their stored login.
		if (UIApplication.getInstance().getUserModel() != null) {
			UserModel userModel = UIApplication.getInstance().getUserModel();
			if (userModel.getLevel() == 2) {
				SharedPreferencesDao.removeUserName(FragmentHomeActivity.this);
				SharedPreferencesDao.removeUserId(FragmentHomeActivity.this);
				SharedPreferencesDao.removeUserEmail(FragmentHomeActivity.this);
				SharedPreferencesDao.removeUserPhone(FragmentHomeActivity.this);
				SharedPreferencesDao.removeUserLevel(FragmentHomeActivity.this);
				SharedPreferencesDao.removeUserHead(FragmentHomeActivity.this);
				UIApplication.getInstance().setUserModel(null);
			}
		}
		super.onDestroy();
	}

	/**
	 * 我的设置拍摄取得的图片回调  MineFragment
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Picture results with SelectPicActivity.REQULT_CODE and data go to mineFragment.
		// requestCode 10 goes to currentFragment, which must be non-null by then. Any other result
		// is dropped without calling super.
		if(mineFragment!=null&&data!=null&&resultCode==SelectPicActivity.REQULT_CODE) {
			mineFragment.onActivityResult(requestCode,resultCode,data);
		}else if(requestCode==10){
			currentFragment.onActivityResult(requestCode,resultCode,data);
		}
	};
	
}
