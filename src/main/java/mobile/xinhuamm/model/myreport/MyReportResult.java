/*
 * Read-only item of the user's report list, with getters only. The media fields are strings and
 * the times are long. liveid ties the report to its live event. Being Serializable, an item can
 * travel whole in an Intent or Bundle extra.
 */
package mobile.xinhuamm.model.myreport;

import java.io.Serializable;

/**
 * One of the user's own reports. state: 1 under review, 2 passed, 4 deleted, 8 rejected.
 */
public class MyReportResult implements Serializable {

	private long reportid;
	private long liveid;
	private int type;
	private int state;
	private String content;
	private String cover;
	private String pictures;
	private String video;
	private String audio;
	private long duration;
	private long createtime;
	private String notThroughReason;

	public long getReportid() {
		return reportid;
	}

	public long getLiveid() {
		return liveid;
	}

	public int getType() {
		return type;
	}

	public int getState() {
		return state;
	}

	public String getContent() {
		return content;
	}

	public String getCover() {
		return cover;
	}

	public String getPictures() {
		return pictures;
	}

	public String getVideo() {
		return video;
	}

	public String getAudio() {
		return audio;
	}

	public long getDuration() {
		return duration;
	}

	public long getCreatetime() {
		return createtime;
	}

	public String getNotThroughReason() {
		return notThroughReason;
	}
}
