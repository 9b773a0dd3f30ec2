/*
 * Wraps the single InitEntity payload and, unlike the other wrappers, has no status field.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

/**
 * 初始化接口返回
 */
public class InitListEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private InitEntity data;

    public InitEntity getData() {
        return data;
    }
}
