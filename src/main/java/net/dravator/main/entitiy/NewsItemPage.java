/*
 * A single list of news entries for one page. getNewsList returns it as stored, or null when it
 * was never filled.
 */
package net.dravator.main.entitiy;

import java.io.Serializable;
import java.util.ArrayList;

import net.dravator.temp.bean.NewsModel;

/**
 * One magazine page of a news group: {newsList:[NewsModel]}; item 0 is the page head.
 */
public class NewsItemPage implements Serializable {

	private ArrayList<NewsModel> newsList;

	public ArrayList<NewsModel> getNewsList() {
		return newsList;
	}
}
