/*
 * Drives a single save round trip through UserInfoPresenter. The setup hook picks the mode from
 * the intent and prepares the field and the title bar. save checks and converts the text, then
 * sends a full UserInfoParam. The presenter answers through the ViewModel methods, and
 * handleLoginResult applies the change to the cached UserInfo only after the server accepts it.
 * The input field carries the trimmed text from save to that answer.
 */
package net.dravator.live.activity;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import mobile.xinhuamm.common.util.ToastUtils;
import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.user.OrgAndRoleResult;
import mobile.xinhuamm.model.user.UserInfo;
import mobile.xinhuamm.model.user.UserInfoParam;
import mobile.xinhuamm.presenter.user.info.UserInfoPresenter;
import mobile.xinhuamm.presenter.user.info.UserInfoWrapper;
import mobile.xinhuamm.uibase.ioc.ViewInject;

import net.dravator.aizhoukou.activity.R;
import net.dravator.live.utils.InputMethodManagerUtil;
import net.dravator.live.utils.SaveUserInfoUtil;

/**
 * Edits one value of the reporter's profile, chosen by "editType": "nick_name" (starting from
 * "nick") or "age" (starting from "age"). The value is sent to the server together with the cached
 * other fields; once saved, the cache is updated and the screen returns result 11 (nick) or 33
 * (age) with the value under "input".
 */
public class EditPersonInfoActivity extends BaseActivity implements UserInfoWrapper.ViewModel {
    private static final String EDIT_TYPE_NICK = "nick_name";
    /**
     * Result codes the caller sees along with the new value. The left arrow finishes without
     * setting either of them.
     */
    private static final int RESULT_NICK = 11;
    private static final int RESULT_AGE = 33;

    @ViewInject(id = R.id.et_edit_input)
    private EditText etInput;

    private UserInfoPresenter mUserInfoPresenter;
    private SaveUserInfoUtil saveUserInfoUtil;
    private UserInfo userInfo;
    /**
     * Any editType other than nick_name, including none at all, means the age is being edited.
     */
    private boolean isEditNick;
    /**
     * Kept between save and handleLoginResult, which writes it to the cache and returns it to the
     * caller.
     */
    private String input;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_edit_person_info;
    }

    @Override
    public void onActivityCreatedCallBack() {
        mUserInfoPresenter = new UserInfoPresenter(this, this);
        saveUserInfoUtil = new SaveUserInfoUtil(this);
        // Supplies the fields not being edited, so each request carries the stored nick, age and
        // sex.
        userInfo = saveUserInfoUtil.getUserInfoFromSp();

        Intent intent = getIntent();
        isEditNick = EDIT_TYPE_NICK.equals(intent.getStringExtra("editType"));
        if (isEditNick) {
            getTitleActionBar().setTitleBar("修改昵称");
            etInput.setHint("请输入昵称");
            etInput.setText(intent.getStringExtra("nick"));
        } else {
            getTitleActionBar().setTitleBar("修改年龄");
            etInput.setHint("请输入年龄");
            // Only the age field gets the number keyboard; the nick field keeps the input type set
            // in the layout.
            etInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            etInput.setText(intent.getStringExtra("age"));
        }
        // Puts the cursor after the preset text.
        etInput.setSelection(etInput.length());
        InputMethodManagerUtil.ShowKeyboardDelay(etInput, 200);

        getTitleActionBar().getImgLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishactivity(EditPersonInfoActivity.this);
            }
        });
        getTitleActionBar().setTvRight("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        input = etInput.getText().toString().trim();
        // The text is trimmed first, so text of only spaces counts as empty.
        if (input.length() == 0) {
            ToastUtils.showShort(this, isEditNick ? "请输入昵称" : "请输入年龄");
            return;
        }
        UserInfoParam userInfoParam;
        if (isEditNick) {
            userInfoParam = new UserInfoParam(input, userInfo.getAge(), userInfo.getSex());
        } else {
            int age;
            try {
                // Example: a number too large for int, such as 99999999999, fails here and shows a
                // toast instead of being sent.
                age = Integer.parseInt(input);
            } catch (NumberFormatException e) {
                ToastUtils.showShort(this, "请输入正确的年龄");
                return;
            }
            userInfoParam = new UserInfoParam(userInfo.getNick(), age, userInfo.getSex());
        }
        // The keyboard is hidden before the request goes out. The screen stays open until the
        // answer arrives.
        InputMethodManagerUtil.hideInputMethod(this, etInput);
        mUserInfoPresenter.updateUserInfo(userInfoParam);
    }

    @Override
    public void handleLoginResult(BaseResponse ret) {
        // A null response is treated as a network failure.
        if (ret == null) {
            ToastUtils.showShort(this, "网络不给力");
            return;
        }
        if (!ret.isSucc()) {
            ToastUtils.showShort(this, ret.getErrMsg());
            return;
        }
        if (isEditNick) {
            userInfo.setNick(input);
        } else {
            // This parse cannot fail, because save only sends ages that parsed.
            userInfo.setAge(Integer.parseInt(input));
        }
        saveUserInfoUtil.saveUserInfoToSp(userInfo);
        ToastUtils.showShort(this, "信息更新成功!");
        Intent data = new Intent();
        data.putExtra("input", input);
        // The new value goes back under "input", with code 11 or 33 so the caller can tell which
        // field changed.
        setResult(isEditNick ? RESULT_NICK : RESULT_AGE, data);
        finish();
    }

    @Override
    public void handleOrgAndRolResult(OrgAndRoleResult orgAndRoleResult) {
    }

    @Override
    public void handleTokenInvalidate() {
        // Drops the token and starts over at log-in.
        toLoginActivity();
    }

    @Override
    public void showErrorTips(String errorMessage) {
        ToastUtils.showShort(this, errorMessage);
    }

    @Override
    public void setPresenter(UserInfoWrapper.Presenter presenter) {
    }
}
