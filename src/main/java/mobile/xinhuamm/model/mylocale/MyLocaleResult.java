/*
 * Read-only item of the my-live-events list, with getters and no setters. It is Serializable and
 * its start time is a Date, so an item can be put whole into an Intent or Bundle extra.
 */
package mobile.xinhuamm.model.mylocale;

import java.io.Serializable;
import java.util.Date;

/**
 * A live event the user created; state takes the LiveState values.
 */
public class MyLocaleResult implements Serializable {

	private long id;
	private int type;
	private int state;
	private String cover;
	private String topic;
	private String remark;
	private int numofpartake;
	/**
	 * This is a Date, while MyReportResult and Report keep their times as long.
	 */
	private Date starttime;
	private String notThroughReason;

	public long getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public int getState() {
		return state;
	}

	public String getCover() {
		return cover;
	}

	public String getTopic() {
		return topic;
	}

	public String getRemark() {
		return remark;
	}

	public int getNumofpartake() {
		return numofpartake;
	}

	public Date getStarttime() {
		return starttime;
	}

	public String getNotThroughReason() {
		return notThroughReason;
	}
}
