/*
 * Serializable class with no fields, so it carries no data.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

/**
 * 舆情列表项
 */
public class OpinionModel implements Serializable {
    private static final long serialVersionUID = 1L;
}
