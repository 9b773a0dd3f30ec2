/*
 * Locally stored favourite article with id, title, type, thumbnail URL and date text. Every field
 * has a getter and setter, so the object can be rebuilt field by field when it is restored.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

/**
 * 本地收藏稿件
 */
public class CollectionNewsModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String newsId;
    private String title;
    /**
     * newsType is text and type is an int. They are stored separately, and nothing here keeps them
     * in step.
     */
    private String newsType;
    private int type;
    private String imageUrlOne;
    /**
     * date is plain text, so no format is enforced or parsed here.
     */
    private String date;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getNewsType() {
        return newsType;
    }

    public void setNewsType(String newsType) {
        this.newsType = newsType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImageUrlOne() {
        return imageUrlOne;
    }

    public void setImageUrlOne(String imageUrlOne) {
        this.imageUrlOne = imageUrlOne;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
