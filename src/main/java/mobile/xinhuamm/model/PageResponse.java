package mobile.xinhuamm.model;

/**
 * A reply holding one page of a list: the page number asked for and the total count.
 */
public class PageResponse extends BaseResponse {

	private int page;
	private int total;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}
}
