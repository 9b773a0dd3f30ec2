/*
 * Runs the user-profile requests for a view model. Each public method builds a one-action
 * ConcurrenceActionQueue.Task whose RequestAction fetches data through DataManager's user data
 * source in call(), then hands the reply to DefaultCallBack.onNextCallback. There each reply is
 * checked with isTokenValidate(): true goes to handleTokenInvalidate, otherwise the reply goes to
 * a result handler on the view model. Tasks are fired on mConcurrenceQueue, which is not declared
 * here, so the presenter keeps no request state beyond the context and view model given to its
 * constructor.
 */
package mobile.xinhuamm.presenter.user.info;

import android.content.Context;

import mobile.xinhuamm.datamanager.DataManager;
import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.user.OrgAndRoleResult;
import mobile.xinhuamm.model.user.UserHeadParam;
import mobile.xinhuamm.model.user.UserInfoParam;
import mobile.xinhuamm.presenter.BasePresenter;
import mobile.xinhuamm.presenter.action.concqueue.ConcurrenceActionQueue;
import mobile.xinhuamm.presenter.action.concqueue.RequestAction;

public class UserInfoPresenter extends BasePresenter implements UserInfoWrapper.Presenter {

    /**
     * Receives every result and the token callback; set once in the constructor and never
     * replaced.
     */
    private UserInfoWrapper.ViewModel mVM;

    /**
     * Passed to DataManager.getInstance on each request rather than holding the data manager
     * itself.
     */
    private Context mContext;

    public UserInfoPresenter(Context context, UserInfoWrapper.ViewModel vm){
        this.mContext = context;
        this.mVM = vm;
    }

    /**
     * Nothing to prepare here: each request method builds and fires its own task.
     */
    @Override
    public void start() {

    }

    @Override
    public void getUserInfo() {
        // A one-action task: call() fetches the user info and onNextCallback passes the response
        // to handleLoginResult, or to handleTokenInvalidate when the token was refused.
        ConcurrenceActionQueue.Task<BaseResponse> task = new ConcurrenceActionQueue.Task<>();
        task.addAction(new RequestAction<BaseResponse>(new DefaultCallBack<BaseResponse>() {
            @Override
            public void onNextCallback(BaseResponse ret) {
                if (ret.isTokenValidate()) {
                    mVM.handleTokenInvalidate();
                } else {
                    mVM.handleLoginResult(ret);
                }
            }
        }) {
            @Override
            public BaseResponse call() {
                return DataManager.getInstance(mContext).getUserDataSource().getUserInfo();
            }
        });
        // The method returns nothing; the response reaches the view model only through the
        // callback above.
        mConcurrenceQueue.fireEvents(task);
    }

    @Override
    public void getOrgAndRoleInfo() {
        ConcurrenceActionQueue.Task<OrgAndRoleResult> task = new ConcurrenceActionQueue.Task<>();
        task.addAction(new RequestAction<OrgAndRoleResult>(new DefaultCallBack<OrgAndRoleResult>() {
            @Override
            public void onNextCallback(OrgAndRoleResult ret) {
                // When isTokenValidate() is true, only handleTokenInvalidate runs and
                // handleOrgAndRolResult is not called for that reply.
                if (ret.isTokenValidate()) {
                    mVM.handleTokenInvalidate();
                } else {
                    mVM.handleOrgAndRolResult(ret);
                }
            }
        }) {
            @Override
            public OrgAndRoleResult call() {
                return DataManager.getInstance(mContext).getUserDataSource().getOrgAndRoleInfo();
            }
        });
        mConcurrenceQueue.fireEvents(task);
    }

    @Override
    public void updateUserInfo(final UserInfoParam userInfoParam) {
        ConcurrenceActionQueue.Task<BaseResponse> task = new ConcurrenceActionQueue.Task<>();
        task.addAction(new RequestAction<BaseResponse>(new DefaultCallBack<BaseResponse>() {
            @Override
            public void onNextCallback(BaseResponse ret) {
                if (ret.isTokenValidate()) {
                    mVM.handleTokenInvalidate();
                } else {
                    // The update reply goes to handleLoginResult, the same handler getUserInfo
                    // uses, so the view model cannot tell the two apart by which method is called.
                    mVM.handleLoginResult(ret);
                }
            }
        }) {
            @Override
            public BaseResponse call() {
                return DataManager.getInstance(mContext).getUserDataSource().updateUserInfo(userInfoParam);
            }
        });
        mConcurrenceQueue.fireEvents(task);
    }

    @Override
    public void uploadUserHead(final UserHeadParam userHeadParam) {
        // Same shape as updateUserInfo: call() captures the head parameter and the reply goes to
        // handleLoginResult unless the token check fires.
        ConcurrenceActionQueue.Task<BaseResponse> task = new ConcurrenceActionQueue.Task<>();
        task.addAction(new RequestAction<BaseResponse>(new DefaultCallBack<BaseResponse>() {
            @Override
            public void onNextCallback(BaseResponse ret) {
                if (ret.isTokenValidate()) {
                    mVM.handleTokenInvalidate();
                } else {
                    mVM.handleLoginResult(ret);
                }
            }
        }) {
            @Override
            public BaseResponse call() {
                return DataManager.getInstance(mContext).getUserDataSource().uploadUserHead(userHeadParam);
            }
        });
        mConcurrenceQueue.fireEvents(task);
    }

}
