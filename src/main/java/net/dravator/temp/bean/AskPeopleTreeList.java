/*
 * Response wrapper with an int status, a message and the top-level AskPeopleTree list. It has only
 * getters, so its fields can be set only by reflection or deserialization.
 */
package net.dravator.temp.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class AskPeopleTreeList implements Serializable {
    private static final long serialVersionUID = 1L;
    private int status;
    private String msg;
    private ArrayList<AskPeopleTree> data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<AskPeopleTree> getData() {
        return data;
    }
}
