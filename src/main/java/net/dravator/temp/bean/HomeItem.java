/*
 * Wraps one list of ShowLinkedModel entries. The list stays null unless deserialization fills it.
 */
package net.dravator.temp.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class HomeItem implements Serializable {
    private static final long serialVersionUID = 1L;
    private ArrayList<ShowLinkedModel> data;

    public ArrayList<ShowLinkedModel> getData() {
        return data;
    }
}
