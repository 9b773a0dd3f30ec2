/*
 * A read-only photo-set entry. newsId and upNum are ints and read 0 when never filled, while title
 * and imgList then stay null.
 */
package net.dravator.main.entitiy;

import java.io.Serializable;
import java.util.List;

/**
 * One photo-set news item: its id, title, up-vote count and image urls.
 */
public class NewsPicModel implements Serializable {

	private int newsId;
	private String title;
	private int upNum;
	private List<String> imgList;

	public int getNewsId() {
		return newsId;
	}

	public String getTitle() {
		return title;
	}

	public int getUpNum() {
		return upNum;
	}

	public List<String> getImgList() {
		return imgList;
	}
}
