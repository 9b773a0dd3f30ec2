/*
 * One group of the reply: a heading and its linked shows, both null when never filled. getData
 * returns the stored list itself, not a copy.
 */
package net.dravator.main.entitiy;

import java.io.Serializable;
import java.util.ArrayList;

import net.dravator.temp.bean.ShowLinkedModel;

/**
 * One titled group of the modules tab: {title, data:[ShowLinkedModel]}.
 */
public class HomeModuleItemEntity implements Serializable {

	private String title;
	private ArrayList<ShowLinkedModel> data;

	public String getTitle() {
		return title;
	}

	public ArrayList<ShowLinkedModel> getData() {
		return data;
	}
}
