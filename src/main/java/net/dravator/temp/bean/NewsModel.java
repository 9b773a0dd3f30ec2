/*
 * Serializable news item used by both the news list and search response wrappers. ShowLinkedModel
 * extends it, so those entries carry every field here as well. Most fields are read-only. id,
 * title, imgUrl, newsType and key have setters, so a caller can build or adjust an item without a
 * parser.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

public class NewsModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String title;
    private String description;
    private String content;
    private String imgUrl;
    /**
     * imgList may be null when the response has no array.
     */
    private String[] imgList;
    /**
     * imgNum is a separate string count, so it can disagree with imgList.length.
     */
    private String imgNum;
    private int newsType;
    private String newsTag;
    /**
     * publisDate is plain text and is not parsed here.
     */
    private String publisDate;
    private String source;
    private int upNum;
    /**
     * isLink is an int flag that goes with linkUrl. The pair is not checked against each other
     * here.
     */
    private int isLink;
    private String linkUrl;
    private int moduleType;
    private String videoUrl;
    /**
     * key has only a setter, so it can be written but never read back through this class.
     */
    private String key;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String[] getImgList() {
        return imgList;
    }

    public String getImgNum() {
        return imgNum;
    }

    public int getNewsType() {
        return newsType;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

    public String getNewsTag() {
        return newsTag;
    }

    public String getPublisDate() {
        return publisDate;
    }

    public String getSource() {
        return source;
    }

    public int getUpNum() {
        return upNum;
    }

    public int getIsLink() {
        return isLink;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public int getModuleType() {
        return moduleType;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
