/*
 * Response wrapper with a text status and a WeatherModel list. data stays null unless it is
 * filled.
 */
package net.dravator.temp.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class WeatherModelList implements Serializable {
    private static final long serialVersionUID = 1L;
    private String status;
    private ArrayList<WeatherModel> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<WeatherModel> getData() {
        return data;
    }
}
