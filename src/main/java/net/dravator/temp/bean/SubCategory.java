/*
 * Named group that owns its own list of AskPeopleTree items. getItems returns that live list
 * rather than a copy.
 */
package net.dravator.temp.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 提问对象分组: 组名及其下的提问对象
 */
public class SubCategory {
    private String name;
    private List<AskPeopleTree> items = new ArrayList<AskPeopleTree>();

    public SubCategory(String name) {
        this.name = name;
    }

    /**
     * Appends the given references to the internal list and ignores null. Repeated calls add up,
     * and duplicates are kept.
     */
    public void addItems(List<AskPeopleTree> items) {
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public String getName() {
        return name;
    }

    public List<AskPeopleTree> getItems() {
        return items;
    }
}
