/*
 * Response wrapper with a text status and an OpinionModel list, whose entries declare no fields.
 */
package net.dravator.temp.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class OpinionsModelList implements Serializable {
    private static final long serialVersionUID = 1L;
    private String status;
    private ArrayList<OpinionModel> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<OpinionModel> getData() {
        return data;
    }
}
