/*
 * Response wrapper with a text status and a TitickModle list, whose entries declare no fields.
 */
package net.dravator.temp.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TitleModelList implements Serializable {
    private static final long serialVersionUID = 1L;
    private String status;
    private ArrayList<TitickModle> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<TitickModle> getData() {
        return data;
    }
}
