/*
 * Wraps the module groups of one reply with its status and message. Only getters exist, so
 * unfilled fields stay null, and the list is shared, not copied.
 */
package net.dravator.main.entitiy;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of General/GetModuleById: {status, msg, data:[HomeModuleItemEntity]}.
 */
public class HomeModuleMainEntity implements Serializable {

	private String status;
	private String msg;
	private ArrayList<HomeModuleItemEntity> data;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public ArrayList<HomeModuleItemEntity> getData() {
		return data;
	}
}
