/*
 * Settings screen. It shows the app version, cache size, push switch and login state, and sends
 * each button to login or profile, feedback, version check, share, the about page, the guide,
 * cache clearing or logout. initWdiget wires the views and two background actions: CacheSizeAction
 * fills in the size label, and CacheAction clears the cache while every button is disabled. Logout
 * clears the stored user fields and the in-memory user, broadcasts a user-change intent and
 * refreshes the login row; onResume also refreshes that row each time the screen comes back. The
 * push button's tag holds its on/off state, and the size text "0.00M" doubles as the marker that
 * nothing needs clearing.
 */
package net.dravator.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.application.UIMainApplication;
import net.dravator.main.common.HttpParams;
import net.dravator.temp.action.BaseAction;
import net.dravator.temp.action.CacheAction;
import net.dravator.temp.action.CacheSizeAction;
import net.dravator.temp.activity.BaseActivity;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.main.activity.GuideActivity;
import net.dravator.temp.activity.SuggessActivity;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.UserModel;
import net.dravator.temp.common.BeHaviorUtils;
import net.dravator.temp.common.PackageUtil;
import net.dravator.temp.file.SharedPreferencesDao;
import net.dravator.temp.help.ShareUtil;
import net.dravator.temp.help.Utils;
import net.dravator.temp.push.PushAcceptMsg;
import net.dravator.temp.update.UpdateApkVerUtil;
import net.dravator.temp.view.UIAlertView;
import net.dravator.temp.view.UIExitUserView;

import org.xinhua.analytics.analytics.AnalyticsAgent;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private CacheAction cacheAction;
    private TextView tvAppVer;
    private UpdateApkVerUtil updateApkVerUtil;

    private UIAlertView alertView;
    private TextView tvCacheSize;
    private CacheSizeAction cacheSizeAction;
    private ScrollView scrollView;
    private ImageButton ibtnPush;
    private PushAcceptMsg pushAcceptMsg;
    private ImageButton itbnLogin;
    private ImageButton itbnShare;
    private ImageButton itbnClearCache;
    private ImageButton itbnUpdateVer;
    private ImageButton itbnSuggess;
    private ImageButton itbnAbout;
    private ImageButton itbnYinDao;

    private UIExitUserView exitUserView;
    private ImageButton ibtnExitUser;
    private TextView tvUserName;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate runs, so its views already exist during the base
        // class's own setup.
        this.setContentView(R.layout.setting_activity);
        super.onCreate(savedInstanceState);
        this.initView();
        showLeftButton("设 置", R.xml.white_back_click);
        initWdiget();
        // scrollView must already be assigned by initWdiget before it is handed to the gesture
        // setup.
        initGestureEvent(scrollView, this);
    }

    public void initWdiget() {
        exitUserView = (UIExitUserView) findViewById(R.id.exitUserView);
        exitUserView.setExitUserListener(new UIExitUserView.IExitUserListener() {
            @Override
            public void exit() {
                // Runs when the user confirms logout. The user id is read for the "016" statistics
                // event before removeUserId clears it, so this order keeps the id in the event.
                AnalyticsAgent.setUserId(SettingActivity.this, null);
                AnalyticsAgent.setUserName(SettingActivity.this, null);
                BeHaviorUtils.customEventStatistics(
                        SettingActivity.this,
                        SharedPreferencesDao.getUserId(SettingActivity.this)
                                + "", "016", "用户退出");
                UIApplication.application.setUserModel(null);
                SharedPreferencesDao.removeUserName(SettingActivity.this);
                SharedPreferencesDao.removeUserId(SettingActivity.this);
                SharedPreferencesDao.removeUserEmail(SettingActivity.this);
                SharedPreferencesDao.removeUserPhone(SettingActivity.this);
                SharedPreferencesDao.removeUserLevel(SettingActivity.this);
                String packs = UIApplication.getInstance().getPackageName();
                // 取包名最后一段作为广播标识
                String appSign= packs.substring(packs.lastIndexOf(".")+1, packs.length());
                Intent intent = new Intent("userChange" + appSign);
                sendBroadcast(intent);
                // Refreshes the login row now that the user model is null, which hides the logout
                // button and shows the login label.
                settingLogState();
                exitUserView.hiden();
            }
        });

        cacheSizeAction = new CacheSizeAction(this);
        cacheSizeAction.setTaskListener(new BaseAction.TaskListener() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onPostExecute() {
                String cacheSize = cacheSizeAction.getData().toString();
                // An empty size is shown as "0.00", so the label reads "0.00M", the exact text the
                // clear-cache click treats as nothing to clear.
                if (TextUtils.isEmpty(cacheSize)) {
                    cacheSize = "0.00";
                }
                tvCacheSize.setText(cacheSize + "M");
            }
        });
        cacheSizeAction.execute(true);

        tvCacheSize = (TextView) findViewById(R.id.tvCacheSize);
        ibtnPush = (ImageButton) findViewById(R.id.ibtnPush);
        ibtnPush.setOnClickListener(this);
        itbnLogin = (ImageButton) findViewById(R.id.itbnLogin);
        itbnLogin.setOnClickListener(this);
        itbnShare = (ImageButton) findViewById(R.id.itbnShare);
        itbnShare.setOnClickListener(this);
        itbnClearCache = (ImageButton) findViewById(R.id.itbnClearCache);
        itbnClearCache.setOnClickListener(this);
        itbnUpdateVer = (ImageButton) findViewById(R.id.itbnUpdateVer);
        itbnUpdateVer.setOnClickListener(this);
        itbnSuggess = (ImageButton) findViewById(R.id.itbnSuggess);
        itbnSuggess.setOnClickListener(this);
        itbnAbout = (ImageButton) findViewById(R.id.itbnAbout);
        itbnAbout.setOnClickListener(this);
        itbnYinDao = (ImageButton) findViewById(R.id.itbnYinDao);
        itbnYinDao.setOnClickListener(this);
        ibtnExitUser = (ImageButton) findViewById(R.id.ibtnExitUser);
        ibtnExitUser.setOnClickListener(this);
        scrollView = (ScrollView) findViewById(mobile.xinhuamm.ui.R.id.scrollView);
        tvAppVer = (TextView) findViewById(R.id.tvAppVer);
        tvAppVer.setText("V " + PackageUtil.getPackageInfo().versionName);
        tvUserName = (TextView) findViewById(net.dravator.dangzeng.R.id.tvUserName);
        tvUserName.setTextColor(getResources().getColor(Utils.getHomeTitleTxtColor(UIMainApplication.skinIndex)));
        updateApkVerUtil = new UpdateApkVerUtil();
        pushAcceptMsg = new PushAcceptMsg();
        boolean acceptMsg = pushAcceptMsg.isAcceptMsg(this);
        // The tag holds the current push state as a Boolean; onClick casts it back, so it must be
        // set here before any click.
        if (acceptMsg) {
            ibtnPush.setBackgroundResource(net.dravator.dangzeng.R.drawable.push_on);
            ibtnPush.setTag(true);
        } else {
            ibtnPush.setBackgroundResource(net.dravator.dangzeng.R.drawable.push_off);
            ibtnPush.setTag(false);
        }

        alertView = (UIAlertView) findViewById(R.id.alertView);

        cacheAction = new CacheAction(this);
        cacheAction.setTaskListener(new BaseAction.TaskListener() {

            @Override
            public void onPreExecute() {
                // All buttons are locked while the cache is being cleared and unlocked in
                // onPostExecute, so no other action runs during the clear.
                viewClickState(false);
                alertView.showProgress(net.dravator.dangzeng.R.string.clear_cache_progress);
            }

            @Override
            public void onPostExecute() {
                alertView.show(net.dravator.dangzeng.R.drawable.clear_finish,
                        net.dravator.dangzeng.R.string.clear_cache_success);
                // Sets the label to the "0.00M" marker, so a second click reports that there is
                // nothing to clear instead of running the clear again.
                tvCacheSize.setText("0.00M");
                viewClickState(true);
            }
        });
    }

    /**
     * Turns clickability on or off for all nine settings buttons at once; used only around the
     * cache clear.
     */
    public void viewClickState(boolean state) {
        ibtnPush.setClickable(state);
        itbnLogin.setClickable(state);
        itbnShare.setClickable(state);
        itbnClearCache.setClickable(state);
        itbnUpdateVer.setClickable(state);
        itbnSuggess.setClickable(state);
        itbnAbout.setClickable(state);
        itbnYinDao.setClickable(state);
        ibtnExitUser.setClickable(state);
    }

    public void settingLogState() {
        // A non-null user model means logged in: the row becomes the profile entry and the logout
        // button is shown; otherwise the login label is shown and logout is hidden.
        UserModel userEntity = UIApplication.application.getUserModel();
        if (userEntity != null) {
            tvUserName.setText("个人资料");
            ibtnExitUser.setVisibility(View.VISIBLE);
        } else {
            ibtnExitUser.setVisibility(View.GONE);
            tvUserName.setText(net.dravator.dangzeng.R.string.login_label);
        }
    }

    @Override
    public void onClick(View v) {
        // The same row opens login when no user model is set, and the personal profile page when
        // one is.
        if (v.getId() == R.id.itbnLogin) {
            UserModel userModel = UIApplication.application.getUserModel();
            if (userModel == null) {// 没有登录
                LoginActivity.launcher(this);
            } else {// 已登录
                PersonalMsgActivity.launcher(this, PersonalMsgActivity.class,
                        null);
            }
        } else if (v.getId() == R.id.itbnSuggess) {
            SuggessActivity.launcher(this);
        } else if (v.getId() == R.id.itbnUpdateVer) {
            // Blocks repeat taps for one second; the Handler is created on the UI thread, so the
            // delayed re-enable also runs there.
            itbnUpdateVer.setClickable(false);
            updateApkVerUtil.clickUpdateVerCheck(this);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    itbnUpdateVer.setClickable(true);
                }
            }, 1000);

        } else if (v.getId() == R.id.itbnShare) {
            ShareUtil.getStance(SettingActivity.this).shareSoft();
        } else if (v.getId() == R.id.ibtnExitUser) {
            exitUserView.show();
        } else if (v.getId() == R.id.itbnAbout) {
            // Opens the about page in the web detail screen, using entry 12 of
            // HttpParams.appConfing as the URL, with isHide set and sharing turned off.
            Bundle exBundle = new Bundle();
            exBundle.putString("title", "关于我们");
            exBundle.putString("linkUrl",
                    HttpParams.appConfing[12]);
            exBundle.putBoolean("isHide", true);
            exBundle.putBoolean("isShare", false);
            WapDetailActivity.launcher(this, WapDetailActivity.class, exBundle);
        } else if (v.getId() == R.id.ibtnPush) {
            // Flips the state kept in the tag: when push was on, the button shows off, the tag
            // becomes false and pushAccept gets false, and the other way round.
            boolean push = (Boolean) ibtnPush.getTag();
            if (push) {
                ibtnPush.setBackgroundResource(net.dravator.dangzeng.R.drawable.push_off);
            } else {
                ibtnPush.setBackgroundResource(net.dravator.dangzeng.R.drawable.push_on);
            }
            ibtnPush.setTag(!push);
            pushAcceptMsg.pushAccept(this, push ? false : true);
        } else if (v.getId() == R.id.itbnYinDao) {
            Bundle exBundle = new Bundle();
            // Passes a "skipTag" extra to GuideActivity; this screen sets it whenever the guide is
            // opened from settings.
            exBundle.putString("skipTag", "skipTag");
            launcher(this, GuideActivity.class, exBundle);
        } else if (v.getId() == R.id.itbnClearCache) {

            String cacheSize = tvCacheSize.getText().toString();
            // The size label doubles as state: "0.00M" shows a no-need message; any other text
            // starts CacheAction.
            if ("0.00M".equalsIgnoreCase(cacheSize)) {
                alertView.show(R.drawable.request_success,
                        net.dravator.dangzeng.R.string.no_need_clear_cache);
            } else {
                cacheAction.execute(true);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume, so the login row is up to date after returning from login,
        // the profile page or a logout.
        settingLogState();
        AnalyticsAgent.onPageStart(this, getClass().getName());
        AnalyticsAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page started in onResume, so each page start has a matching page end.
        AnalyticsAgent.onPageEnd(this, getClass().getName());
        AnalyticsAgent.onPause(this);
    }

    @Override
    public boolean onKeyBack(int keyCode, KeyEvent event) {
        // Both the back key and the title bar's left button close the screen through back() and
        // return true to mark the event handled.
        back();
        return true;
    }

    @Override
    public boolean onClickLeft() {
        back();
        return true;
    }

    public void back() {
        finishactivity(this);
    }
}
