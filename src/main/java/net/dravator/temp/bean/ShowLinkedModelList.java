/*
 * Response wrapper with a text status and a ShowLinkedModel list. data stays null unless it is
 * filled.
 */
package net.dravator.temp.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ShowLinkedModelList implements Serializable {
    private static final long serialVersionUID = 1L;
    private String status;
    private ArrayList<ShowLinkedModel> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<ShowLinkedModel> getData() {
        return data;
    }
}
