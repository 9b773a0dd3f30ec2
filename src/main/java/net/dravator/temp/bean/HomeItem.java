package net.dravator.temp.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private String title;
    private ArrayList<ShowLinkedModel> data;

    public String getTitle() {
        return title;
    }

    public ArrayList<ShowLinkedModel> getData() {
        return data;
    }
}
