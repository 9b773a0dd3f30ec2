/*
 * A heading plus its news entries for the recommended list. getData returns the stored list, or
 * null when it was never filled.
 */
package net.dravator.main.entitiy;

import java.io.Serializable;
import java.util.ArrayList;

import net.dravator.temp.bean.NewsModel;

/**
 * One titled group of recommended news: {title, data:[NewsModel]}.
 */
public class RecommentItemEntity implements Serializable {

	private String title;
	private ArrayList<NewsModel> data;

	public String getTitle() {
		return title;
	}

	public ArrayList<NewsModel> getData() {
		return data;
	}
}
