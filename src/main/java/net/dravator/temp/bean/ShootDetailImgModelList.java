/*
 * Response wrapper with a text status and an ImgModel list. It is built like ImgModelList but kept
 * as a separate type.
 */
package net.dravator.temp.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 图集图片列表
 */
public class ShootDetailImgModelList implements Serializable {
    private static final long serialVersionUID = 1L;
    private String status;
    private ArrayList<ImgModel> data;

    public String getStatus() {
        return status;
    }

    public ArrayList<ImgModel> getData() {
        return data;
    }
}
