package mobile.xinhuamm.model.report;

/**
 * Request body for adding a report to a live event.
 */
public class AddReportParam {

	private String ip;
	private long liveId;
	private int type;
	private String content;
	private String pictures;
	private String video;
	private String audio;
	private long duration;
	private int userId;
	private String userType;
	private String companyId;

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setLiveId(long liveId) {
		this.liveId = liveId;
	}

	public void setType(int type) {
		this.type = type;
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

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
}
