/*
 * Adds the live event id, the report type and the sender fields to the content and media fields
 * inherited from ReportContentParam. Like its parent it is write-only, with setters and no
 * getters.
 */
package mobile.xinhuamm.model.report;

/**
 * Request body for adding a report to a live event.
 */
public class AddReportParam extends ReportContentParam {

	private String ip;
	private long liveId;
	private int type;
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
