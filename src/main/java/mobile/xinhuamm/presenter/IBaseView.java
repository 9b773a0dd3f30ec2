/*
 * The view methods that all views share: the presenter hands itself over, and the view reports
 * errors and refused tokens.
 */
package mobile.xinhuamm.presenter;

/**
 * What every view offers its presenter.
 */
public interface IBaseView<P> {
	void setPresenter(P presenter);

	void showErrorTips(String errorMessage);

	/**
	 * The server refused the log-in token.
	 */
	void handleTokenInvalidate();
}
