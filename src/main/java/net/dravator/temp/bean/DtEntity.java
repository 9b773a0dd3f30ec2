/*
 * Serializable class with no fields, so it carries no data.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

/**
 * 直播节目单
 */
public class DtEntity implements Serializable {
    private static final long serialVersionUID = 1L;
}
