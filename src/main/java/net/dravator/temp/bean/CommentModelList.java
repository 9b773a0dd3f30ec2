/*
 * Response wrapper with a text status and the CommentModel list. data stays null unless it is
 * filled.
 */
package net.dravator.temp.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentModelList implements Serializable {
    private static final long serialVersionUID = 1L;
    private String status;
    private ArrayList<CommentModel> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<CommentModel> getData() {
        return data;
    }
}
