/*
 * Wraps the recommended groups with the reply's status and message. Only getters exist, so
 * unfilled fields stay null.
 */
package net.dravator.main.entitiy;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of General/GetIndexList: {status, msg, data:[RecommentItemEntity]}.
 */
public class RecommentMainEntity implements Serializable {

	private String status;
	private String msg;
	private ArrayList<RecommentItemEntity> data;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public ArrayList<RecommentItemEntity> getData() {
		return data;
	}
}
