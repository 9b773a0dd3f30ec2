/*
 * Write-only upload payload, like PodCastUploadInfo, but it carries a nick name and an image list
 * instead of a video URL.
 */
package net.dravator.temp.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 随手拍提交内容, 以 JSON 提交
 */
public class ShootUploadinfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String serverId;
    private String nickName;
    private int userId;
    private String title;
    private String content;
    /**
     * setImg stores the given list by reference, so later changes to that list show up in this
     * object.
     */
    private ArrayList<Img> img;

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImg(ArrayList<Img> img) {
        this.img = img;
    }
}
