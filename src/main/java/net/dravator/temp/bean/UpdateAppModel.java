/*
 * Response wrapper for an update check: a text status plus one UpdateApkVerinfo record from the
 * update package.
 */
package net.dravator.temp.bean;

import java.io.Serializable;
import net.dravator.temp.update.UpdateApkVerinfo;

public class UpdateAppModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String status;
    private UpdateApkVerinfo data;

    public String getStatus() {
        return status;
    }

    public UpdateApkVerinfo getData() {
        return data;
    }
}
