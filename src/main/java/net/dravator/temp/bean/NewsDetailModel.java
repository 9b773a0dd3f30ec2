/*
 * Carries one news item's details: its text fields (title, subtitle, content, source, publish
 * date), addresses for sharing, video, images and the web version, and counters such as likes and
 * clicks. It is a plain getter/setter holder with no logic. The int moduleType and newsClick
 * fields match the parameters that NewsTemplateManager.replaceLabel takes, where module types 4
 * and 8 change which header parts are hidden.
 */
package net.dravator.temp.bean;

public class NewsDetailModel {
    /**
     * Reads 0 until set, so a value of 0 cannot tell a missing id from a real one.
     */
    private int id;
    private String title;
    private String subTitle;// 子标题
    private String tempType; // 模板类型
    private String modilarTitle; // 模块标题
    private String content;
    private String source;// 来源
    /**
     * Dates and the comment count are kept as text, so any number formatting or parsing is left to
     * callers.
     */
    private String publisDate;
    private String commentCount;
    private String shortUrl;
    /**
     * The underscore in this name carries into its accessors, getNews_detail and setNews_detail.
     */
    private String news_detail;
    private String videoUrl;
    private String imgUrl; // 图集类型缩略图
    private String searchKeyNew; // 全文检索类型
    private String wapUrl;
    /**
     * Starts explicitly at 0, the same value an unset int would have.
     */
    private int upNum = 0; // 点赞数目
    /**
     * Both are declared on one line; like the other ints, they read 0 until set.
     */
    private int moduleType, newsType;// 模块类型, 新闻类型
    private int newsClick;// 新闻点击数

    public int getNewsClick() {
        return newsClick;
    }

    public void setNewsClick(int newsClick) {
        this.newsClick = newsClick;
    }

    public int getUpNum() {
        return upNum;
    }

    public void setUpNum(int upNum) {
        this.upNum = upNum;
    }

    public String getWapUrl() {
        return wapUrl;
    }

    public void setWapUrl(String wapUrl) {
        this.wapUrl = wapUrl;
    }

    public String getTempType() {
        return tempType;
    }

    public void setTempType(String tempType) {
        this.tempType = tempType;
    }

    public int getNewsType() {
        return newsType;
    }

    public void setNewsType(int newsType) {
        this.newsType = newsType;
    }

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

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getPublisDate() {
        return publisDate;
    }

    public void setPublisDate(String publisDate) {
        this.publisDate = publisDate;
    }

    public String getNews_detail() {
        return news_detail;
    }

    public void setNews_detail(String news_detail) {
        this.news_detail = news_detail;
    }

    public String getModilarTitle() {
        return modilarTitle;
    }

    public void setModilarTitle(String modilarTitle) {
        this.modilarTitle = modilarTitle;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public int getModuleType() {
        return moduleType;
    }

    public void setModuleType(int moduleType) {
        this.moduleType = moduleType;
    }

    public String getSearchKeyNew() {
        return searchKeyNew;
    }

    public void setSearchKeyNew(String searchKeyNew) {
        this.searchKeyNew = searchKeyNew;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
