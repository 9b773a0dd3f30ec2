/*
 * Recursive tree node: each entry holds a name and a list of children of the same type, and that
 * list stays null unless it is filled in.
 */
package net.dravator.temp.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 提问对象树
 */
public class AskPeopleTree implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private ArrayList<AskPeopleTree> children;

    public String getName() {
        return name;
    }

    public ArrayList<AskPeopleTree> getChildren() {
        return children;
    }
}
