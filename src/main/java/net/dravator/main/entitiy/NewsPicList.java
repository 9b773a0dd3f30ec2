/*
 * Wraps photo-set items with the reply's status and message. There are only getters, so unfilled
 * fields stay null and the list returned is the one stored.
 */
package net.dravator.main.entitiy;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of news/GetImageList: {status, msg, data:[NewsPicModel]}.
 */
public class NewsPicList implements Serializable {

	private String status;
	private String msg;
	private ArrayList<NewsPicModel> data;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public ArrayList<NewsPicModel> getData() {
		return data;
	}
}
