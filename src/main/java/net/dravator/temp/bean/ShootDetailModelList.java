/*
 * Response wrapper with a text status and a ShootDetailModle list. PodDetailMode holds the same
 * type as a single object.
 */
package net.dravator.temp.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class ShootDetailModelList implements Serializable {
    private static final long serialVersionUID = 1L;
    private String status;
    private ArrayList<ShootDetailModle> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<ShootDetailModle> getData() {
        return data;
    }
}
