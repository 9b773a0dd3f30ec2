/*
 * Response wrapper with a text status, a message and one NewsDetailModel payload, all readable
 * only through getters.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

public class NewsDetailModelList implements Serializable {
    private static final long serialVersionUID = 1L;
    private String status;
    private String msg;
    private NewsDetailModel data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public NewsDetailModel getData() {
        return data;
    }
}
