package net.dravator.temp.bean;

import java.io.Serializable;

public class DtListEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String status;
    private String msg;
    private DtEntity data;

    public String getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public DtEntity getData() {
        return data;
    }
}
