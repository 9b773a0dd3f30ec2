/*
 * Response wrapper that pairs a text status with one OpinionReply, which declares no fields.
 */
package net.dravator.temp.bean;

import java.io.Serializable;

public class OpinionsReplyModel implements Serializable {
    private static final long serialVersionUID = 1L;
    private String status;
    private OpinionReply data;

    public String getStatus() {
        return status;
    }

    public OpinionReply getData() {
        return data;
    }
}
