/*
 * Plain holder for one video on the device, built by the full constructor. The no-argument
 * constructor leaves numbers at 0 and strings null. Getters cover id, title, path, size and
 * duration.
 */
package mobile.xinhuamm.model.videos;

/**
 * A video file on the device, as the media store lists it.
 */
public class VideoResult {

	private int id;
	private String title;
	private String album;
	private String artist;
	private String displayName;
	private String mimeType;
	private String path;
	private long size;
	private long duration;

	public VideoResult() {
	}

	/**
	 * The arguments come in field order, so callers must pass the nine values in exactly this
	 * sequence.
	 */
	public VideoResult(int id, String title, String album, String artist, String displayName,
			String mimeType, String path, long size, long duration) {
		this.id = id;
		this.title = title;
		this.album = album;
		this.artist = artist;
		this.displayName = displayName;
		this.mimeType = mimeType;
		this.path = path;
		this.size = size;
		this.duration = duration;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPath() {
		return path;
	}

	public long getSize() {
		return size;
	}

	public long getDuration() {
		return duration;
	}
}
