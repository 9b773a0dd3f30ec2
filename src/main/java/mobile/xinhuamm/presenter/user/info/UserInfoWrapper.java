/*
 * Contract between the user-info screen and its presenter: the presenter side starts the four user
 * requests, and the view-model side receives their results, with profile, update and upload
 * replies all arriving as BaseResponse in handleLoginResult.
 */
package mobile.xinhuamm.presenter.user.info;

import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.user.OrgAndRoleResult;
import mobile.xinhuamm.model.user.UserHeadParam;
import mobile.xinhuamm.model.user.UserInfoParam;
import mobile.xinhuamm.presenter.IBasePresenter;
import mobile.xinhuamm.presenter.IBaseView;

public interface UserInfoWrapper {

    interface ViewModel extends IBaseView<Presenter> {

        void handleLoginResult(BaseResponse ret);

        void handleOrgAndRolResult(OrgAndRoleResult orgAndRoleResult);

    }

    interface Presenter extends IBasePresenter {

        void getUserInfo();

        void getOrgAndRoleInfo();

        void updateUserInfo(UserInfoParam userInfoParam);

        void uploadUserHead(UserHeadParam userHeadParam);
    }
}
