/*
 * Read-only startup image record: image URL, link flag, link URL and title.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

/**
 * 启动图
 */
public class StartImgModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String imgUrl;
    /**
     * isLink is a String here but an int in NewsModel, so the two cannot be compared directly.
     */
    private String isLink;
    private String linkUrl;
    private String title;

    public String getImgUrl() {
        return imgUrl;
    }

    public String getIsLink() {
        return isLink;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getTitle() {
        return title;
    }
}
