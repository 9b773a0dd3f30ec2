/*
 * Serializable class with no fields, so it carries no data.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

/**
 * 标题列表项
 */
public class TitickModle implements Serializable {
    private static final long serialVersionUID = 1L;
}
