/*
 * Response wrapper that pairs a text status with one FtpUploadInfo record of upload server
 * connection fields.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

public class FtpList implements Serializable {
    private static final long serialVersionUID = 1L;
    private String status;
    private FtpUploadInfo data;

    public String getStatus() {
        return status;
    }

    public FtpUploadInfo getData() {
        return data;
    }
}
