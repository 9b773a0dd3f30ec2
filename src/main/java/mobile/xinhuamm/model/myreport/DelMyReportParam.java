/*
 * Request body whose only value, the report id, is set by the constructor.
 */
package mobile.xinhuamm.model.myreport;

/**
 * Names the report to delete.
 */
public class DelMyReportParam {

	private long reportid;

	public DelMyReportParam(long reportid) {
		this.reportid = reportid;
	}
}
