/*
 * Serializable image entry for upload payloads: a URL plus width and height.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

public class Img implements Serializable {
    private static final long serialVersionUID = 1L;
    private String url;
    /**
     * The dimensions are write-only and stay 0 if they are never set.
     */
    private int width;
    private int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
