/*
 * Same shape as MyLocaleParam: a page number set once by the constructor, with no getter.
 */
package mobile.xinhuamm.model.myreport;

/**
 * Asks for one page (from 1) of the user's reports.
 */
public class MyReportParam {

	private int page;

	public MyReportParam(int page) {
		this.page = page;
	}
}
