/*
 * Generic result with an int status. Unlike most wrappers here, data is a plain string rather than
 * a model object.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

/**
 * 通用返回: status 2002 成功, msg/data 为提示文字
 */
public class StatusModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private int status;
    private String msg;
    private String data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public String getData() {
        return data;
    }
}
