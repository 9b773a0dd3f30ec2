/*
 * Response wrapper with a text status and one UserModel. UserModelList instead uses an int status
 * and adds msg.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

public class RegisterModelList implements Serializable {
    private static final long serialVersionUID = 1L;
    private String status;
    private UserModel data;

    public String getStatus() {
        return status;
    }

    public UserModel getData() {
        return data;
    }
}
