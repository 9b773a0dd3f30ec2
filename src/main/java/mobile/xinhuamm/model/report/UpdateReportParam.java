/*
 * Adds only the id of the report to change to the inherited content and media fields.
 */
package mobile.xinhuamm.model.report;

/**
 * Request body for changing one of the user's reports; unset media fields stay as they are.
 */
public class UpdateReportParam extends ReportContentParam {

	private long reportId;

	public void setReportId(long reportId) {
		this.reportId = reportId;
	}
}
