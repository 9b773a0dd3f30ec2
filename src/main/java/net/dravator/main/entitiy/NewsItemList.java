/*
 * Wraps the pages of a news group with the reply's status and message. Fields never filled stay
 * null, and getData returns the stored list.
 */
package net.dravator.main.entitiy;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Reply of news/getnewslistbyzaker: {status, msg, data:[NewsItemPage]}.
 */
public class NewsItemList implements Serializable {

	private String status;
	private String msg;
	private ArrayList<NewsItemPage> data;

	public String getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}

	public ArrayList<NewsItemPage> getData() {
		return data;
	}
}
