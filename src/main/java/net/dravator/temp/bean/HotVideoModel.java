/*
 * Holds one video URL string. It can be read through the getter but is never set through a setter.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

public class HotVideoModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String videoUrl;

    public String getVideoUrl() {
        return videoUrl;
    }
}
