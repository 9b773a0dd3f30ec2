/*
 * Serializable response wrapper whose data is one UserInfo. Java serialization also writes data,
 * so it succeeds only if UserInfo is serializable.
 */
package mobile.xinhuamm.model.user;

import java.io.Serializable;

import mobile.xinhuamm.model.BaseResponse;

/**
 * Description : 个人信息类
 */
public class UserInfoResult extends BaseResponse implements Serializable {
    private UserInfo data;

    @Override
    public UserInfo getData() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }
}
