/*
 * Shows the signed-in user's nickname, sex, age and organisation, filled from the UserInfo cached
 * in SharedPreferences, and lets the user change them. The nickname and age rows open
 * EditPersonInfoActivity and write the returned text back into their labels. The sex row opens a
 * popup whose confirm listener sends an update through UserInfoPresenter. The presenter's
 * callbacks then copy the sent values, and the organisation name looked up by org id, back into
 * the cache. onActivityCreatedCallBack creates the preference helpers that onResume and every
 * callback read, so it has to run first.
 */
package net.dravator.live.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Map;

import mobile.xinhuamm.common.util.SharedPreferencesUtils;
import mobile.xinhuamm.common.util.ToastUtils;
import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.user.OrgAndRoleResult;
import mobile.xinhuamm.model.user.UserInfo;
import mobile.xinhuamm.model.user.UserInfoParam;
import mobile.xinhuamm.presenter.user.info.UserInfoPresenter;
import mobile.xinhuamm.presenter.user.info.UserInfoWrapper;
import mobile.xinhuamm.uibase.ioc.ViewInject;

import net.dravator.aizhoukou.activity.R;
import net.dravator.live.utils.SaveUserInfoUtil;
import net.dravator.live.view.ChooseSexPopWindow;

public class PersonInfoActivity extends BaseActivity implements View.OnClickListener, UserInfoWrapper.ViewModel {
    /**
     * rl_age and rl_nickName are routed by the injection's click attribute to onClick(View);
     * rl_sex has no click attribute and gets its listener in onActivityCreatedCallBack instead.
     */
    @ViewInject(id = R.id.rl_age, click = "onClick")
    private RelativeLayout rl_age;
    @ViewInject(id = R.id.tv_sex)
    private TextView tvSex;
    @ViewInject(id = R.id.tv_age)
    private TextView tvAge;
    @ViewInject(id = R.id.tv_nick_name)
    private TextView tv_nickName;
    @ViewInject(id = R.id.tv_belongto)
    private TextView tvBelongto;
    @ViewInject(id = R.id.rl_nickName, click = "onClick")
    private RelativeLayout rl_nickName;
    @ViewInject(id = R.id.rl_sex)
    private RelativeLayout rl_sex;
    @ViewInject(id = R.id.ll_personinfo_activity)
    private LinearLayout ll_personinfo_activity;
    private UserInfoPresenter mUserInfoPresenter = null;
    /**
     * nickName, sex and age are filled by the sex popup's confirm listener, and handleLoginResult
     * later copies them into the cache.
     */
    private String nickName;
    private String sex;
    private String age;
    private UserInfo userInfoFromSp;
    private SharedPreferencesUtils sharedPreferencesUtils = null;
    private SaveUserInfoUtil saveUserInfoUtil;
    private ChooseSexPopWindow chooseSexPopWindow;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_personinfo;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Shows the organisation name cached by an earlier handleOrgAndRolResult right away,
        // without waiting for a new lookup; a missing or empty value leaves the label as it is.
        if (!TextUtils.isEmpty(sharedPreferencesUtils.get("userBelongTo"))) {
            tvBelongto.setText(sharedPreferencesUtils.get("userBelongTo"));
        }
    }

    @Override
    public void onActivityCreatedCallBack() {
        sharedPreferencesUtils = new SharedPreferencesUtils(this, "UserInfo.config", Context.MODE_PRIVATE);
        saveUserInfoUtil = new SaveUserInfoUtil(this);

        mUserInfoPresenter = new UserInfoPresenter(this, this);
        getTitleActionBar().setTitleBar("个人信息");

        // The org lookup is requested only when a cached user exists, because
        // handleOrgAndRolResult reads userInfoFromSp.getOrgId().
        userInfoFromSp = initView();
        if (userInfoFromSp != null) {
            mUserInfoPresenter.getOrgAndRoleInfo();
        }
        rl_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on each tap with the current sex label as its starting
                // choice; the field keeps it so the confirm listener can read the choice.
                chooseSexPopWindow = new ChooseSexPopWindow(PersonInfoActivity.this, onConfirmClickListener, tvSex.getText().toString().trim());
                chooseSexPopWindow.showAtLocation(ll_personinfo_activity, Gravity.CENTER, 0, 0);
            }
        });
    }


    /**
     * Only the title bar's back image uses this listener, so only imgLeft is handled.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgLeft:
                    finish();
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * 初始化界面
     */
    private UserInfo initView() {
        // Also assigns the field, so the caller receives the same object that the listeners later
        // update.
        userInfoFromSp = saveUserInfoUtil.getUserInfoFromSp();
        ImageView iv_back = getTitleActionBar().getImgLeft();
        iv_back.setOnClickListener(onClickListener);
        if (userInfoFromSp != null) {
            tv_nickName.setText(userInfoFromSp.getNick());
            tvSex.setText(userInfoFromSp.getSex());
            // Age is numeric; appending "" turns it into label text.
            tvAge.setText(userInfoFromSp.getAge() + "");
            return userInfoFromSp;
        }
        return null;
    }

    @Override
    public void onClick(View view) {
        // Both rows share this intent. The request codes (1, 3) differ, but onActivityResult tells
        // the edits apart by result code (11, 33), not by request code.
        Intent intent = new Intent(this, EditPersonInfoActivity.class);
        switch (view.getId()) {
            case R.id.rl_nickName:
                intent.putExtra("editType", "nick_name");
                intent.putExtra("nick", tv_nickName.getText().toString().trim());
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_age:
                intent.putExtra("editType", "age");
                intent.putExtra("age", tvAge.getText().toString().trim());
                startActivityForResult(intent, 3);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent, for example when editing is cancelled, leaves the labels unchanged;
        // this path only changes label text and does not touch the cache.
        if (data != null) {
            String input = data.getStringExtra("input");
            Log.d("Test", "onActivityResult: " + input);
            switch (resultCode) {
                case 11:
                    tv_nickName.setText(input);
                    break;
                case 33:
                    tvAge.setText(input);
                    break;
            }
        }
    }

    @Override
    public void handleTokenInvalidate() {
        toLoginActivity();
    }

    /**
     * 重写父类返回
     */
    @Override
    public void handleLoginResult(BaseResponse ret) {
        ToastUtils.showShort(this, "信息更新成功!");
        // Saves the nick and age that were sent together with the sex chosen in the popup, so the
        // cache matches what was sent to the server.
        sharedPreferencesUtils.add("userNick", nickName);
        // Each field is set from values captured when the request was built, so the cache matches
        // what was sent.
        userInfoFromSp.setNick(nickName);
        userInfoFromSp.setAge(Integer.valueOf(age));
        userInfoFromSp.setSex(sex);
        saveUserInfoUtil.saveUserInfoToSp(userInfoFromSp);
    }


    @Override
    public void showErrorTips(String errorMessage) {

    }

    @Override
    public void setPresenter(UserInfoWrapper.Presenter presenter) {

    }

    /**
     * 选择性别时弹出的popwindow按钮
     */

    private View.OnClickListener onConfirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the choice from the popup instance most recently created by the rl_sex
            // listener.
            String sex_choose_result = chooseSexPopWindow.getSex_choose_result();
            //当选择的性别与原先性别不同时发送到服务器
            if (userInfoFromSp != null && !sex_choose_result.equals(userInfoFromSp.getSex())) {
                // Integer.valueOf throws if the shown age is not a number.
                nickName = tv_nickName.getText().toString().trim();
                age = tvAge.getText().toString().trim();
                // The request carries the nickname and age labels as they currently read, plus the
                // new sex.
                UserInfoParam userInfoParam = new UserInfoParam(nickName, Integer.valueOf(age), sex_choose_result);
                mUserInfoPresenter.updateUserInfo(userInfoParam);
            }
            // The label and the sex field are updated even when no request went out (same sex or
            // no cache), so the label always shows the last choice.
            tvSex.setText(sex_choose_result);
            sex = sex_choose_result;
            chooseSexPopWindow.dismiss();
        }
    };

    /**
     * 重写父类方法
     */
    @Override
    public void handleOrgAndRolResult(OrgAndRoleResult ret) {
        // Only status "0" is handled. The map is keyed by Long org id; if the id is missing, get
        // returns null and setText(null) shows an empty label.
        if (ret.getStatus().equals("0")) {
            Map<Long, String> orgMap = ret.getData().getOrgMap();
            String orgStr = orgMap.get(userInfoFromSp.getOrgId());
            Log.d("handleLoginResult", "handleLoginResult: " + userInfoFromSp.getOrgId() + "-----" + orgMap + "orgStr" + orgStr);
            tvBelongto.setText(orgStr);
            sharedPreferencesUtils.add("userBelongTo", orgStr);
        }
    }
}
