/*
 * Holds a user's login credentials and related identifiers as a data-binding observable. Only the
 * user name is exposed as a bindable property, and only setUserName notifies bound views.
 */
package mobile.xinhuamm.model;

import android.databinding.BaseObservable;
import android.databinding.Bindable;

import net.dravator.aizhoukou.activity.BR;

public class User extends BaseObservable{
    private long mUserID;
    /**
     * Public, so direct writes bypass setUserName and send no change notification.
     */
    public String mUserName;
    public String mPassword;
    private String mPasswordRandom;
    private String mAppID;
    private String mReturnUrl;


    /**
     * Starts name and password as empty strings. The random value, app ID and return URL stay null
     * until set.
     */
    public User(long ID) {
        mUserID = ID;
        mUserName = "";
        mPassword = "";
    }

    public User(long ID, String xuserName, String password) {
        mUserID = ID;
        mUserName = xuserName;
        mPassword = password;
    }

    public long getUserID() {
        return mUserID;
    }

    public void setUserID(long userId) {
        this.mUserID = userId;
    }

    @Bindable
    public String getUserName() {
        return mUserName;
    }

    /**
     * Fires BR.userName so any layout bound to getUserName refreshes. The other setters fire
     * nothing, so views bound to those values won't update on their own.
     */
    public void setUserName(String name) {
        mUserName = name;
        notifyPropertyChanged(BR.userName);
    }

    public String getPassword() {
        return mPassword;
    }

    public void setPassword(String password) {
        mPassword = password;
    }


    public String getPasswordRandom() {
        return mPasswordRandom;
    }

    public void setPasswordRandom(String passwordRandom) {
        this.mPasswordRandom = passwordRandom;
    }

    public String getAppID() {
        return mAppID;
    }

    public void setAppID(String appID) {
        this.mAppID = appID;
    }

    public String getReturnUrl() {
        return mReturnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.mReturnUrl = returnUrl;
    }
}
