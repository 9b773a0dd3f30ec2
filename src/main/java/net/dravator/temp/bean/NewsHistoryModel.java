/*
 * One saved search term as a string. It is Serializable and has a getter and setter, so it can be
 * stored and restored.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

/**
 * 搜索历史
 */
public class NewsHistoryModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String history;

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }
}
