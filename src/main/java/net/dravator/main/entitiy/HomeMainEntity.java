/*
 * Wraps the home screen's linked shows with the reply's status and message. Only getters exist, so
 * fields never filled stay null, and getData returns the stored list itself.
 */
package net.dravator.main.entitiy;

import java.io.Serializable;
import java.util.ArrayList;

import net.dravator.temp.bean.ShowLinkedModel;

/**
 * Reply of General/GetShowByKey for the home screen: {status, msg, data:[ShowLinkedModel]}.
 */
public class HomeMainEntity implements Serializable {

	private String status;
	private String msg;
	private ArrayList<ShowLinkedModel> data;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public ArrayList<ShowLinkedModel> getData() {
		return data;
	}
}
