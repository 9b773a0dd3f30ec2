/*
 * Shows a column's news list with a publish button under it. The button's label comes from
 * publishTitle. Tapping it opens the upload screen in exposure mode, but only after a login check
 * passes.
 */
package net.dravator.temp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import net.dravator.dangzeng.R;
import net.dravator.temp.activity.ShootUploadActivity;
import net.dravator.temp.help.LoginHelper;

/**
 * 曝光台栏目: 已发布的曝光列表, 按钮发布曝光
 */
public class ExposureFragment extends NewsListFragment implements View.OnClickListener {

	public ExposureFragment() {
	}

	public ExposureFragment(String action, String mid, String moduleType) {
		super(action, mid, moduleType);
	}

	/**
	 * Supplies both the button label and the "title" extra sent to the upload screen, so a
	 * subclass changes both by overriding this one method.
	 */
	protected String publishTitle() {
		return "我要曝光";
	}

	@Override
	protected int layoutId() {
		return R.layout.column_list_publish_layout;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// The view returned by super must contain a btnPublish button; if it does not,
		// findViewById returns null and setText throws.
		Button btnPublish = (Button) view.findViewById(R.id.btnPublish);
		btnPublish.setText(publishTitle());
		btnPublish.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) {
		// The upload screen opens only when LoginHelper.login returns true; otherwise the tap does
		// nothing here.
		if (LoginHelper.login(getActivity(), true, false)) {
			Bundle extras = new Bundle();
			extras.putString("title", publishTitle());
			extras.putString("mid", arg("mid"));
			// The isExposure flag is set to true even for subclasses such as MyBaoliaoFragment,
			// which only change the title.
			extras.putBoolean("isExposure", true);
			ShootUploadActivity.launcher(getActivity(), ShootUploadActivity.class, extras);
		}
	}
}
