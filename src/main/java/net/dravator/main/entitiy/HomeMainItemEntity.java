/*
 * Adds an int overload of setKey that stores the key as its decimal text through the inherited
 * String setter.
 */
package net.dravator.main.entitiy;

import net.dravator.temp.bean.NewsModel;

/**
 * A row of the carousel home list that is not a news item of its own, marked by its group key
 * (50006 closes the list). It is a NewsModel so the home list adapter can hold it beside the news.
 */
public class HomeMainItemEntity extends NewsModel {

	public void setKey(int key) {
		setKey("" + key);
	}
}
