/*
 * Response wrapper with an int status, a message and one UserModel. RegisterModelList uses a text
 * status instead.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

public class UserModelList implements Serializable {
    private static final long serialVersionUID = 1L;
    private int status;
    private String msg;
    private UserModel data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public UserModel getData() {
        return data;
    }
}
