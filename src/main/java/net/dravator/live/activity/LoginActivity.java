/*
 * Runs a phone-and-password sign-in screen. A description panel has a button that slides a login
 * form down into view, and the form's input is checked before it is handed to a LoginPresenter,
 * which reports back through handleLoginResult. The phone and password that checkData reads are
 * kept in fields. After a successful reply those same values are written to the "UserInfo.config"
 * preferences, which MainActivity also opens, before MainActivity is started and this screen
 * closes.
 */
package net.dravator.live.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobile.xinhuamm.common.util.SharedPreferencesUtils;
import mobile.xinhuamm.common.util.ToastUtils;
import mobile.xinhuamm.common.util.UiUtils;
import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.LoginErrCode;
import mobile.xinhuamm.presenter.user.login.LoginPresenter;
import mobile.xinhuamm.presenter.user.login.LoginWrapper;

import net.dravator.aizhoukou.activity.R;
import net.dravator.live.utils.InputMethodManagerUtil;

public class LoginActivity extends BaseActivity implements View.OnClickListener, LoginWrapper.ViewModel{

    private Button btn_open_show_login;
    private RelativeLayout show_desc;
    private Button btn_login;
    private LoginWrapper.Presenter mPresenter;
    private ImageButton ibtn_close_login;
    private RelativeLayout rl_show_login;
    private LinearLayout ll_login_pop;
    /**
     * Slide-in animator for ll_login_pop. Each loadLoginAnimation call replaces it, so onClick
     * rebuilds it before calling start.
     */
    private ObjectAnimator tranOpen;
    private EditText et_phone;
    private EditText et_psw;
    /**
     * Trimmed phone and password captured by checkData. handleLoginResult reads them back to save
     * them, so they hold the last validated values rather than the current field text.
     */
    private String input_phone;
    private String input_psw;
    private CheckBox cb_accept_protocol;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    public void onActivityCreatedCallBack() {
        // initView runs before the presenter is built, so every view field is already bound when
        // any presenter callback arrives.
        initView();
        mPresenter = new LoginPresenter(this, this);
    }

    private void initView() {

        RelativeLayout rl_login_activity = (RelativeLayout) findViewById(R.id.rl_login_activity);
        show_desc = (RelativeLayout) findViewById(R.id.rl_show_desc);
        btn_open_show_login = (Button) findViewById(R.id.btn_open_show_login);
        btn_login = (Button) findViewById(R.id.btn_login);
        ibtn_close_login = (ImageButton) findViewById(R.id.ibtn_close_login);
        rl_show_login = (RelativeLayout) findViewById(R.id.rl_show_login);
        ll_login_pop = (LinearLayout) findViewById(R.id.ll_login_pop);
        et_phone = (EditText) findViewById(R.id.et_phone);
        et_psw = (EditText) findViewById(R.id.et_psw);
        cb_accept_protocol = (CheckBox) findViewById(R.id.cb_accept_protocol);
        // The agreement box starts checked and ignores taps, and checkData never reads it, so it
        // never blocks a login.
        cb_accept_protocol.setChecked(true);
        cb_accept_protocol.setClickable(false);

        rl_login_activity.setBackgroundResource(R.drawable.splash_bg_forward);
        loadLoginAnimation();

        btn_open_show_login.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        ibtn_close_login.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_open_show_login://打开登录框
                rl_show_login.setVisibility(View.VISIBLE);
                // A fresh animator is made for every opening, so onAnimationEnd listeners never
                // pile up on one instance and fire more than once.
                loadLoginAnimation();
                rl_show_login.setBackgroundResource(R.drawable.splash_bg_background);
                show_desc.setVisibility(View.GONE);
                tranOpen.start();
                break;
            case R.id.ibtn_close_login:
                rl_show_login.setVisibility(View.GONE);
                show_desc.setVisibility(View.VISIBLE);
                // Closing also hides the keyboard that the open animation raised for the phone
                // field.
                InputMethodManagerUtil.hideInputMethod(this,rl_show_login);
                break;
            case R.id.btn_login:
                // On a false result checkData has already shown a toast for the first failed
                // check, so the tap does nothing more.
                if (checkData()){
                    ToastUtils.showShort(this,"请求登录中...");
                    // The reply arrives asynchronously in handleLoginResult. Until then the toast
                    // above is the only sign that a request is in flight.
                    mPresenter.login(input_phone,input_psw, 2);
                }
                break;
        }
    }

    private void loadLoginAnimation() {
        // Slides the panel from 300 dp above its laid-out place (converted by UiUtils.dp2px) down
        // to its normal position over 500 ms.
        tranOpen = ObjectAnimator.ofFloat(ll_login_pop, "translationY",
                -UiUtils.dp2px(this, 300), 0);
        tranOpen.setDuration(500);
        tranOpen.setTarget(ll_login_pop);
        tranOpen.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // Focus is enabled and requested only after the slide ends, so the keyboard call
                // below targets a field that has already settled.
                et_phone.setFocusable(true);
                et_phone.setFocusableInTouchMode(true);
                et_phone.requestFocus();
                InputMethodManagerUtil.ShowKeyboardDelay(et_phone, 100);
            }

        });
    }

    private boolean checkData() {
        boolean inputCorrect = false;
        // Both inputs are trimmed, so a password made only of spaces counts as empty.
        input_phone = et_phone.getText().toString().trim();
        input_psw = et_psw.getText().toString().trim();
        // The checks run in a fixed order and stop at the first failure (empty phone, then phone
        // format, then empty password), so only one toast is shown.
        if (TextUtils.isEmpty(input_phone)) {
            ToastUtils.showShort(this,"请输入手机号");
        } else if(!checkPhone(input_phone)){
            ToastUtils.showShort(this,"请输入正确的手机号");
        }else if (TextUtils.isEmpty(input_psw)){
            ToastUtils.showShort(this,"请输入密码");
        }else {
            inputCorrect = true;
        }
        return inputCorrect;
    }

    /**
     * 验证手机格式
     * 13x、15x、18x
     */
    public static boolean checkPhone(String phone) {
        // Each of the three patterns is tried with matches(), so the whole string must fit one of
        // them. For example, "13812345678" (13 plus nine digits) passes the first pattern and
        // "18612345678" passes the third, while the ten-digit "1381234567" passes none.
        String regex = "^13\\d{9}||15[8,9]\\d{8}$";
        String reg7 = "^15\\d{9}||15[8,9]\\d{8}$";
        String reg8 = "^18\\d{9}||15[8,9]\\d{8}$";
        Pattern p1 = Pattern.compile(regex);
        Pattern p2 = Pattern.compile(reg7);
        Pattern p3 = Pattern.compile(reg8);
        Matcher m1 = p1.matcher(phone);
        Matcher m2 = p2.matcher(phone);
        Matcher m3 = p3.matcher(phone);
        if (m1.matches() || m2.matches() || m3.matches()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and the login panel is hidden afterwards.
        super.onBackPressed();
        rl_show_login.setVisibility(View.GONE);
    }

    @Override
    public void handleLoginResult(BaseResponse ret) {
        // A null response is treated as a network failure. A non-null one is logged and then split
        // on isSucc.
        if (ret != null){
            Log.i("LoginActivity","LoginResult errCode=" + ret.getStatus() + "errMeesage=" + ret.getErrMsg());
            if (ret.isSucc()){
                // On success MainActivity is started and the validated phone and password are
                // stored under userPhoneNum and userPassword. finish then takes this screen off
                // the back stack.
                startActivity(new Intent(this, MainActivity.class));
                SharedPreferencesUtils preferencesUtils = new SharedPreferencesUtils(this,"UserInfo.config");
                preferencesUtils.add("userPhoneNum",input_phone);
                preferencesUtils.add("userPassword",input_psw);
                finish();
            }else {
                // The failure text comes from mapping the response's error code through
                // LoginErrCode.fromValue.
                ToastUtils.showShort(this, LoginErrCode.fromValue(ret.getErrCode()).getName());
            }
        }else {
            ToastUtils.showShort(this,"网络不给力");
        }
    }

    @Override
    public void setPresenter(LoginWrapper.Presenter presenter) {
        // Replaces the presenter that onActivityCreatedCallBack created, so later login calls go
        // to whichever presenter was set last.
        this.mPresenter = presenter;
    }

    @Override
    public void showErrorTips(String errorMessage) {
    }

    @Override
    public void handleLogoutResult(BaseResponse ret) {
    }

    @Override
    public void handleTokenInvalidate() {

    }
}
