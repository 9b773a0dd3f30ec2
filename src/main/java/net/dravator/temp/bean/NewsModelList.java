/*
 * Response wrapper with a text status and a NewsModel list. It has the same shape as
 * NewsSearchModelList.
 */
package net.dravator.temp.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NewsModelList implements Serializable {
    private static final long serialVersionUID = 1L;
    private String status;
    private ArrayList<NewsModel> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<NewsModel> getData() {
        return data;
    }
}
