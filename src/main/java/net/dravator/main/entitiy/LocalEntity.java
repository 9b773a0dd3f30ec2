/*
 * The top of the regional centres reply: status and message beside the areas in order. Getters
 * return the stored values, which are null when never filled.
 */
package net.dravator.main.entitiy;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of general/GetLocalAppShift: {status, msg, data:[LocalItemEntity]}.
 */
public class LocalEntity implements Serializable {

	private String status;
	private String msg;
	private ArrayList<LocalItemEntity> data;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public ArrayList<LocalItemEntity> getData() {
		return data;
	}
}
