/*
 * Read-only detail record shared by the list wrapper and the single-item wrapper.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

/**
 * 随手拍/播客详情
 */
public class ShootDetailModle implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String title;
    private String nickName;
    private String datetime;
    private String content;
    private String imgUrl;
    /**
     * count and upNum are ints here, while CommentModel keeps its like count as a String. Both
     * default to 0 when absent.
     */
    private int count;
    private int upNum;
    /**
     * vodUrl stays null when the response has none.
     */
    private String vodUrl;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getNickName() {
        return nickName;
    }

    public String getDatetime() {
        return datetime;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getCount() {
        return count;
    }

    public int getUpNum() {
        return upNum;
    }

    public String getVodUrl() {
        return vodUrl;
    }
}
