/*
 * Response wrapper with a text status and one ShootDetailModle, the same detail type that
 * ShootDetailModelList holds as a list.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

public class PodDetailMode implements Serializable {
    private static final long serialVersionUID = 1L;
    private String status;
    private ShootDetailModle data;

    public String getStatus() {
        return status;
    }

    public ShootDetailModle getData() {
        return data;
    }
}
