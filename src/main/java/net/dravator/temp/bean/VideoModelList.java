/*
 * Response wrapper with a text status and a VideoModel list, whose entries declare no fields.
 */
package net.dravator.temp.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class VideoModelList implements Serializable {
    private static final long serialVersionUID = 1L;
    private String status;
    private ArrayList<VideoModel> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<VideoModel> getData() {
        return data;
    }
}
