/*
 * The page number is fixed by the constructor and has no getter.
 */
package mobile.xinhuamm.model.mylocale;

/**
 * Asks for one page (from 1) of the live events the user created.
 */
public class MyLocaleParam {

	private int page;

	public MyLocaleParam(int page) {
		this.page = page;
	}
}
