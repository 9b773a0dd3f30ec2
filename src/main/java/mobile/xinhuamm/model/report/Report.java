/*
 * Read-only report of a live event, with getters and a single setter for liker, so the liker
 * string can be changed locally without building a new object.
 */
package mobile.xinhuamm.model.report;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import mobile.xinhuamm.model.locale.Comment;

/**
 * One report in a live event. Media fields hold stored object paths.
 */
public class Report {

	private long id;
	private int type;
	private String content;
	private String reporter;
	private String head;
	private String thumbnail;
	private String video;
	private String pictures;
	private String audio;
	private long duration;
	private List<Comment> comments;
	private String liker;
	private long createtime;

	public long getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public String getReporter() {
		return reporter;
	}

	public String getHead() {
		return head;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	public String getVideo() {
		return video;
	}

	/**
	 * Picture paths joined with commas.
	 */
	public String getPictures() {
		return pictures;
	}

	public String getAudio() {
		return audio;
	}

	public long getDuration() {
		return duration;
	}

	public List<Comment> getComments() {
		return comments;
	}

	public String getLiker() {
		return liker;
	}

	public void setLiker(String liker) {
		this.liker = liker;
	}

	public long getCreatetime() {
		return createtime;
	}

	/**
	 * createtime is read as milliseconds since the epoch and formatted in the device's default
	 * time zone. A new SimpleDateFormat on each call avoids sharing that non-thread-safe class.
	 * Example: 0 gives "1970-01-01 00:00" when the zone is UTC.
	 */
	public String getCreateDateString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(createtime));
	}
}
