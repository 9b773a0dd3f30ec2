package mobile.xinhuamm.model.report;

/**
 * Request body for changing one of the user's reports; unset media fields stay as they are.
 */
public class UpdateReportParam {

	private long reportId;
	private String content;
	private String pictures;
	private String video;
	private String audio;
	private long duration;

	public void setReportId(long reportId) {
		this.reportId = reportId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPictures(String pictures) {
		this.pictures = pictures;
	}

	public void setVideo(String video) {
		this.video = video;
	}

	public void setAudio(String audio) {
		this.audio = audio;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
}
