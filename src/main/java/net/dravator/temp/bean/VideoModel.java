/*
 * Serializable class with no fields, so it carries no data.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

/**
 * 视频列表项
 */
public class VideoModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
