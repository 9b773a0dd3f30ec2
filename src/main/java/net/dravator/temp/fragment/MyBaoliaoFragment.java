/*
 * Same as ExposureFragment, but the publish button and the upload title read "我要报料" instead.
 */
package net.dravator.temp.fragment;

/**
 * 我的报料栏目: 登录用户在本栏目的报料, 按钮发布报料
 */
public class MyBaoliaoFragment extends ExposureFragment {

	public MyBaoliaoFragment() {
	}

	/**
	 * Takes mid before action, unlike the parent constructor, and passes both on in the parent's
	 * order (action, mid, moduleType).
	 */
	public MyBaoliaoFragment(String mid, String action, String moduleType) {
		super(action, mid, moduleType);
	}

	@Override
	protected String publishTitle() {
		return "我要报料";
	}
}
