/*
 * Write-only upload payload: every field has a setter and none has a getter, so the object is only
 * filled and handed on.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

/**
 * 播客提交内容, 以 JSON 提交
 */
public class PodCastUploadInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private String serverId;
    /**
     * userId is an int and stays 0 if it is never set.
     */
    private int userId;
    private String title;
    private String content;
    /**
     * vodUrl stays null unless setVodUrl is called.
     */
    private String vodUrl;

    public void setServerId(String serverId) {
        this.serverId = serverId;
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

    public void setVodUrl(String vodUrl) {
        this.vodUrl = vodUrl;
    }
}
