/*
 * Serializable account record, so it can be stored and passed around as one object.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserModel implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * userId is an int and reads 0 until it is set or parsed.
     */
    private int userId;
    private String userName;
    private String email;
    private String imgUrl;
    /**
     * mobile has only a getter, so it can be set only by parsing.
     */
    private String mobile;
    private int level;
    /**
     * pushTagName is also read-only and comes only from parsing.
     */
    private String pushTagName;
    /**
     * thirdLog has a setter but no getter, so it can be written but not read back through this
     * class.
     */
    private boolean thirdLog;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getPushTagName() {
        return pushTagName;
    }

    public void setThirdLog(boolean thirdLog) {
        this.thirdLog = thirdLog;
    }
}
