/*
 * Write-only base, with setters and no getters, that AddReportParam and UpdateReportParam extend.
 * duration is a primitive, so it is sent as 0 unless set, while unset strings stay null.
 */
package mobile.xinhuamm.model.report;

/**
 * The text and media fields shared by the request bodies for adding and changing a report.
 */
public class ReportContentParam {

	private String content;
	private String pictures;
	private String video;
	private String audio;
	private long duration;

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
