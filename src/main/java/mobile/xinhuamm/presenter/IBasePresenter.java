/*
 * The only presenter method that all presenters share; the presenters here leave it empty.
 */
package mobile.xinhuamm.presenter;

/**
 * What every presenter offers its view.
 */
public interface IBasePresenter {
	void start();
}
