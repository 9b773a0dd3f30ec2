/*
 * Response wrapper with a text status and a QuestionModel list. data stays null unless it is
 * filled.
 */
package net.dravator.temp.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class QuestionModelList implements Serializable {
    private static final long serialVersionUID = 1L;
    private String status;
    private ArrayList<QuestionModel> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<QuestionModel> getData() {
        return data;
    }
}
