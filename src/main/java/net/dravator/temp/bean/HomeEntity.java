/*
 * Write-only group holder: key picks the group kind and data holds items of mixed type. Neither
 * field has a getter.
 */
package net.dravator.temp.bean;

import java.util.ArrayList;

/**
 * 首页分组: key 50001 新闻, 50002 视频, 50003 广告
 */
public class HomeEntity {
    private int key;
    private ArrayList<Object> data;

    public void setKey(int key) {
        this.key = key;
    }

    public void setData(ArrayList<Object> data) {
        this.data = data;
    }
}
