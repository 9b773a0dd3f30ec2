/*
 * Read-only push payload: numeric id, newsType as text, content and a URL. No setters exist, so
 * the values come only from reflection-based parsing.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

/**
 * 推送透传内容
 */
public class PushModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String newsType;
    private String content;
    private String url;

    public int getId() {
        return id;
    }

    public String getNewsType() {
        return newsType;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }
}
