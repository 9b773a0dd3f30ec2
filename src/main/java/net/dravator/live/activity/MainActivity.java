/*
 * Hosts the main screen after login: two tabs that switch between a LocaleFragment and a
 * VideosFragment, a pop-up overlay for starting new content, and shortcuts to search and the
 * personal page. On creation it requests user info through UserInfoPresenter, and the reply is
 * stored in the "UserInfo.config" preferences and through SaveUserInfoUtil. It also prepares the
 * folder that TakeVcrActivity records into and receives the recorded file back in
 * onActivityResult. The open_pop_is_open flag mirrors whether the overlay is visible, and every
 * show or hide goes through openOpenPop and closeOpenPop so the two stay in step.
 */
package net.dravator.live.activity;

import android.Manifest;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import mobile.xinhuamm.common.config.Constants;
import mobile.xinhuamm.common.util.SharedPreferencesUtils;
import mobile.xinhuamm.common.util.ToastUtils;
import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.user.OrgAndRoleResult;
import mobile.xinhuamm.model.user.UserInfoResult;
import mobile.xinhuamm.presenter.user.info.UserInfoPresenter;
import mobile.xinhuamm.presenter.user.info.UserInfoWrapper;
import mobile.xinhuamm.uibase.ioc.ViewInject;

import net.dravator.aizhoukou.activity.R;
import net.dravator.live.fragments.LocaleFragment;
import net.dravator.live.fragments.VideosFragment;
import net.dravator.live.utils.SaveUserInfoUtil;
import net.dravator.live.view.CreatePopupWindow;

public class MainActivity extends BaseActivity implements View.OnClickListener, UserInfoWrapper.ViewModel {


    @ViewInject(click = "onClick", id = R.id.iv_search)
    private ImageView iv_search;
    @ViewInject(click = "onClick", id = R.id.tv_create_local)
    private TextView tv_create_local;
    @ViewInject(click = "onClick", id = R.id.tv_create_videos)
    private TextView tv_create_videos;
    @ViewInject(click = "onClick", id = R.id.iv_open)
    private ImageView iv_open;
    @ViewInject(click = "onClick", id = R.id.iv_personal)
    private ImageView iv_personal;
    @ViewInject(id = R.id.fl_container)
    private FrameLayout fl_container;
    //打开追加的布局
    @ViewInject(id = R.id.rl_show_open_live_pop)
    private RelativeLayout rl_show_open_live_pop;
    @ViewInject(id = R.id.rl_activity_main)
    private RelativeLayout rl_activity_main;
    @ViewInject(id = R.id.rb_locale)
    private Button rb_locale;
    @ViewInject(id = R.id.rb_videos)
    private Button rb_videos;
    @ViewInject(id = R.id.tv_title_top)
    private TextView tv_title_top;
    @ViewInject(id = R.id.rl_titlebar)
    private RelativeLayout rl_titlebar;
    private long mExitTime;
    private UserInfoPresenter mUserInfoPresenter = null;
    private CreatePopupWindow createPopupWindow;
    private VideosFragment videosFragment;
    private LocaleFragment localeFragment;
    private boolean isVideosFragmentSelected;
    @ViewInject(id = R.id.rl_open_live_pop)
    private RelativeLayout rl_open_live_pop;
    private SharedPreferencesUtils sharedPreferencesUtils = null;

    /**
     * Request code that onActivityResult uses to pick out the recording result.
     */
    private static final int Request_Code_take_viedo = 1;
    private String fileName;
    //保存视频在SD卡的路径文件
    private File filePath;
    private SaveUserInfoUtil saveUserInfoUtil;
    private UserInfoResult mUserInfoResult;
    private static final  int MY_PERMISSIONS_REQUEST_USE_CAMERA = 22;
    /**
     * All three must be granted for hasPermission to return true. The same array is what initView
     * requests.
     */
    public String permissions[] = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * 创建录像保存目录
     */
    private void checkSdCard() {
        if (!TextUtils.isEmpty(Constants.VCR_FILE_PATH_IN)) {
            // filePath stays null when the constant is empty, and the record button then shows a
            // toast instead of opening TakeVcrActivity. mkdirs also creates any missing parent
            // folders.
            filePath = new File(Constants.VCR_FILE_PATH_IN);
            if (!filePath.exists()) {
                filePath.mkdirs();
            }
        }
        Log.d("MainActivity", "filePath: " + filePath + "===========sdCardRoot" + Constants.sdCardRoot);
    }

    /**
     * Repeats the folder creation, so a folder removed while the app was in the background exists
     * again before the next recording.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //录像目录不存在时重新创建
        if (filePath != null && !filePath.exists()) {
            filePath.mkdirs();
        }
    }

    @Override
    public void handleTokenInvalidate() {
        toLoginActivity();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_main;
    }

    @Override
    public void onActivityCreatedCallBack() {
        // Opens the same "UserInfo.config" file that LoginActivity writes its stored credentials
        // to.
        sharedPreferencesUtils = new SharedPreferencesUtils(this, "UserInfo.config", MODE_PRIVATE);
        saveUserInfoUtil = new SaveUserInfoUtil(this);
        mUserInfoPresenter = new UserInfoPresenter(this, this);
        // The user-info request starts before the fragments and views are set up, and its reply
        // comes back through handleLoginResult.
        mUserInfoPresenter.getUserInfo();
        checkSdCard();
        // Both fragments must exist before initView, which adds them to fl_container and picks the
        // one shown.
        localeFragment = LocaleFragment.newInstance();
        videosFragment = VideosFragment.newInstance();
        initView();
    }

    private void initView() {
        // Requests permissions only on Android 6.0 or later and only when at least one of the
        // three is missing. The reply comes to onRequestPermissionsResult under
        // MY_PERMISSIONS_REQUEST_USE_CAMERA.
        if (!hasPermission(MainActivity.this)&&Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            requestPermissions(permissions, MY_PERMISSIONS_REQUEST_USE_CAMERA);
        }
        rb_locale.setOnClickListener(onClickListener);
        rb_videos.setOnClickListener(onClickListener);
        // Both fragments are added once and afterwards only hidden or shown, so each keeps its
        // state across tab switches. selectFragmentById(0) then hides the videos one.
        getFragmentManager().beginTransaction().add(R.id.fl_container, videosFragment).commit();
        getFragmentManager().beginTransaction().add(R.id.fl_container, localeFragment).commit();
        selectFragmentById(0);
        rl_show_open_live_pop.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The overlay closes only when a touch is released at a y smaller than
                // rl_open_live_pop's top: with a top of 800, releasing at 300 closes it and
                // releasing at 900 leaves it open. Returning true consumes every touch, so nothing
                // behind the overlay receives it.
                final int height = rl_activity_main.findViewById(R.id.rl_open_live_pop).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    //判断如果点击的Y小于rl_open_live_pop的top值
                    if (y < height) {
                        //关闭弹层
                        closeOpenPop();
                    }
                }
                return true;
            }
        });
    }

    /*
     * 检查摄像头和存储权限是否都已授予
     */
    private boolean hasPermission(Context mContext) {


        boolean result = true;

        // Below Android 6.0 permissions are granted at install time, so the method returns true
        // without checking.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){

            // Stops at the first permission that is not granted.
            for (int i = 0 ;i<permissions.length;i++){
                if (ContextCompat.checkSelfPermission(mContext,permissions[i])
                        != PackageManager.PERMISSION_GRANTED){
                    result =false;
                    break;
                }
            }

        }

        return result;
    }

    /*
     * 根据requestCode判断是哪一个权限的申请结果，然后判断grantResults中各个权限的赋予情况
     * */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only MY_PERMISSIONS_REQUEST_USE_CAMERA is handled here. Any other request code is passed
        // to the superclass.
        switch (requestCode){

            case MY_PERMISSIONS_REQUEST_USE_CAMERA:

                boolean isOpen = true;
                for (int i = 0;i<grantResults.length;i++){
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED){
                        isOpen = false;
                        break;
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Index 0 selects the locale tab, icons and title, and any other value selects videos. Only 1
     * sets isVideosFragmentSelected, which onActivityResult reads to avoid switching to a tab
     * already shown.
     */
    private void selectFragmentById(int id) {
        addOrShowFragment(id);
        rb_locale.setBackgroundResource(id == 0 ? R.mipmap.locale_selected : R.mipmap.locale_normal);
        rb_videos.setBackgroundResource(id == 0 ? R.mipmap.videos_normal : R.mipmap.videos_selected);
        tv_title_top.setText(id == 0 ? "现场" : "视频");
        isVideosFragmentSelected = id == 1;
    }

    @Override
    public void setPresenter(UserInfoWrapper.Presenter presenter) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_search://打开搜索页面
                startActivity(new Intent(this, SearchActivity.class));
                break;
            case R.id.iv_personal://打开个人中心页面
                startActivity(new Intent(this, PersonalActivity.class));
                break;
            case R.id.tv_create_local://创建现场动态
                //刷新用户信息
                mUserInfoPresenter.getUserInfo();
                // mOnclick receives the pop-up's button taps and turns them into a
                // PublishLocalActivity launch.
                createPopupWindow = new CreatePopupWindow(MainActivity.this, mOnclick);
                createPopupWindow.setButtonText("图文直播", "视频直播", "音频直播");
                createPopupWindow.showAtLocation(rl_activity_main, Gravity.CENTER, 0, 0);
                break;
            case R.id.tv_create_videos://录制视频
                // Recording starts only when all three permissions are held. The overlay closes
                // whether or not a recording folder was found.
                if (hasPermission(MainActivity.this)) {
                    Intent intent = new Intent(MainActivity.this, TakeVcrActivity.class);
                    if (filePath != null) {
                        intent.putExtra("FilePath", filePath.getAbsolutePath());
                        startActivityForResult(intent, Request_Code_take_viedo);
                    }else {
                        ToastUtils.showShort(this,"未检测到sd卡");
                    }
                    closeOpenPop();
                }else {
                    ToastUtils.showShort(this,"请在设置中打开录像权限");
                }

                break;
            case R.id.iv_open:
                // The flag decides whether this button opens or closes the overlay.
                if (open_pop_is_open) {
                    closeOpenPop();
                } else {
                    openOpenPop();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //录像完成后，返回保存路径
        if (requestCode == Request_Code_take_viedo && resultCode == RESULT_OK) {
            if (data != null) {
                // The returned fileName is handed to the media scanner so the new file shows up in
                // the device's media index. The screen then switches to the videos tab unless that
                // tab is already showing.
                fileName = data.getStringExtra("fileName");
                ToastUtils.showShort(this, "录像已保存至SD卡" + filePath);
                MediaScannerConnection.scanFile(this, new String[]{fileName}, null, null);
                //切换到视频列表
                if (!isVideosFragmentSelected) {
                    selectFragmentById(1);
                }
            }
        }
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rb_locale:
                    selectFragmentById(0);
                    break;
                case R.id.rb_videos:
                    selectFragmentById(1);
                    break;
            }
            // Any tab tap also closes the overlay if it is open.
            if (open_pop_is_open) {
                closeOpenPop();
            }
        }

    };

    /**
     * Changed only by openOpenPop and closeOpenPop, so it always matches the overlay's visibility.
     */
    private boolean open_pop_is_open = false;

    private void openOpenPop() {
        rl_show_open_live_pop.setVisibility(View.VISIBLE);
        open_pop_is_open = true;
    }

    private void closeOpenPop() {
        rl_show_open_live_pop.setVisibility(View.GONE);
        open_pop_is_open = false;
    }

    // 切换显示fragment
    public void addOrShowFragment(int fragmetnId) {
        FragmentTransaction transaction = getFragmentManager()
                .beginTransaction();
        if (fragmetnId == 0) {
            // Each switch is a new hide/show transaction, and neither fragment is ever removed.
            transaction.hide(videosFragment).show(localeFragment).commit();
        } else {
            transaction.hide(localeFragment).show(videosFragment)
                    .commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handle = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back first closes the overlay and counts toward exiting only when the overlay is
            // already closed. With mExitTime at 0 the first press always shows the hint and stores
            // the time. A second press 1500 ms later finishes the activity, while one 2500 ms
            // later shows the hint again.
            if (open_pop_is_open) {
                closeOpenPop();
            } else {
                if (System.currentTimeMillis() - mExitTime > 2000) {
                    // 如果两次按键时间间隔大于2秒，则不退出
                    Toast.makeText(MainActivity.this, "再按一次退出程序",
                            Toast.LENGTH_SHORT).show();
                    // 更新mExitTime
                    mExitTime = System.currentTimeMillis();
                } else {
                    finish();
                    // 否则退出程序
                }
            }
            // Back is always reported as handled, so the default back action never runs from here.
            handle = true;
        } else {
            handle = super.onKeyDown(keyCode, event);
        }
        return handle;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen closes the overlay, so it is closed on return.
        closeOpenPop();
    }

    @Override
    public void handleLoginResult(BaseResponse baseDataResult) {
        // The response is cast to UserInfoResult, so this callback expects the user-info reply. It
        // saves the nickname and a portrait URL built from
        // Constants.getOssDomain("xinhua-usercenter") plus the portrait path, then the full data,
        // and keeps the result in mUserInfoResult.
        UserInfoResult ret = (UserInfoResult) baseDataResult;
        sharedPreferencesUtils.add("userNick", ret.getData().getNick());
        sharedPreferencesUtils.add("userHeadUri", Constants.getOssDomain("xinhua-usercenter") + ret.getData().getPortrait());
        saveUserInfoUtil.saveUserInfoToSp(ret.getData());
        mUserInfoResult=ret;
    }

    @Override
    public void showErrorTips(String errorMessage) {
    }

    @Override
    public void handleOrgAndRolResult(OrgAndRoleResult ret) {
    }
    private View.OnClickListener mOnclick=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // publishType is 1 for btn_publish_pics, 2 for btn_publish_voice and 4 for
            // btn_publish_videos, and any other id launches without it. isEditLocale is always
            // false here. The pop-up and the overlay both close after the launch.
            Intent intent=new Intent(MainActivity.this,PublishLocalActivity.class);
            switch (v.getId()){
                case R.id.btn_publish_pics:
                    intent.putExtra("publishType", 1);
                    break;
                case R.id.btn_publish_voice:
                    intent.putExtra("publishType", 2);
                    break;
                case R.id.btn_publish_videos:
                    intent.putExtra("publishType", 4);
                    break;
            }
            intent.putExtra("isEditLocale",false);
            startActivity(intent);
            createPopupWindow.dismiss();
            closeOpenPop();
        }
    };
}
