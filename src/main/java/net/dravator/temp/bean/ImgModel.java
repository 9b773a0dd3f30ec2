/*
 * Read-only image record: numeric id, title, URL and pixel size.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

public class ImgModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private int id;
    private String title;
    private String imgUrl;
    /**
     * width and height default to 0 when the response leaves them out, so an int ratio such as
     * height / width would throw ArithmeticException.
     */
    private int width;
    private int height;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
