/*
 * Response wrapper that pairs a text status with one DtEntity, which declares no fields.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

public class DtListEntity implements Serializable {
    private static final long serialVersionUID = 1L;
    private String status;
    private DtEntity data;

    public String getStatus() {
        return status;
    }

    public DtEntity getData() {
        return data;
    }
}
