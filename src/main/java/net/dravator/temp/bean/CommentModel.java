/*
 * Comment entry whose fields are all read-only except upNum, so the like count can be changed in
 * place without parsing the response again.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

/**
 * 评论
 */
public class CommentModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String commentId;
    private String nickName;
    private String datetime;
    private String content;
    private String imgUrl;
    /**
     * upNum is a String, so an increment must parse and reformat it, e.g. "12" becomes 13, then
     * "13".
     */
    private String upNum;

    public String getCommentId() {
        return commentId;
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

    public String getUpNum() {
        return upNum;
    }

    public void setUpNum(String upNum) {
        this.upNum = upNum;
    }
}
