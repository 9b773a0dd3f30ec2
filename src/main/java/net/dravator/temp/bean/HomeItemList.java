/*
 * Outer wrapper whose data is a list of HomeItem, which gives two levels of ShowLinkedModel lists.
 */
package net.dravator.temp.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeItemList implements Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList<HomeItem> data;

    public ArrayList<HomeItem> getData() {
        return data;
    }
}
