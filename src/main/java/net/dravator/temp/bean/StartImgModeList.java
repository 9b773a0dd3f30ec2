/*
 * Response wrapper with a text status and one StartImgModel payload, readable only through
 * getters.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

public class StartImgModeList implements Serializable {
    private static final long serialVersionUID = 1L;
    private String status;
    private StartImgModel data;

    public String getStatus() {
        return status;
    }

    public StartImgModel getData() {
        return data;
    }
}
