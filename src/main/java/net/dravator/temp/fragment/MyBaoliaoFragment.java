package net.dravator.temp.fragment;

/**
 * 我的报料栏目: the tips the signed-in user sent to the column, and a button to send another.
 */
public class MyBaoliaoFragment extends ExposureFragment {

	public MyBaoliaoFragment() {
	}

	public MyBaoliaoFragment(String mid, String action, String moduleType) {
		super(action, mid, moduleType);
	}

	@Override
	protected String publishTitle() {
		return "我要报料";
	}
}
