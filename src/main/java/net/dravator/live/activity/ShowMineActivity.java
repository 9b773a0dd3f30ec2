/*
 * Hosts one of three personal list screens in a single frame container, chosen by the integer
 * "mineType" extra on the launching intent. On creation it wires the title bar's left image to
 * finish the activity, then sets the title and puts the matching fragment into fl_mine_content.
 */
package net.dravator.live.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import mobile.xinhuamm.uibase.ioc.ViewInject;

import net.dravator.aizhoukou.activity.R;
import net.dravator.live.fragments.MyDraftFragment;
import net.dravator.live.fragments.MyLocaleFragment;
import net.dravator.live.fragments.MyReportFragment;

public class ShowMineActivity extends BaseActivity {
	@ViewInject(id = R.id.fl_mine_content)
	private FrameLayout fl_mine_content;
	@Override
	public int getLayoutResID() {
		return R.layout.activity_show_mine;
	}

	@Override
	public void onActivityCreatedCallBack() {
		ImageView iv_back = getTitleActionBar().getImgLeft();
		iv_back.setOnClickListener(onBackClickListener);
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// getInt gives 0 when the key is absent, which matches no case, so the screen then
			// stays empty with the default title.
			int mineType = extras.getInt("mineType");
			switch (mineType) {
			case 11:
				getTitleActionBar().setTitleBar("我的草稿");
				addOrShowFragment(MyDraftFragment.newInstance());
				break;
			case 12:
				getTitleActionBar().setTitleBar("我的现场");
					addOrShowFragment(MyLocaleFragment.newInstance());
				break;
			case 13:
				getTitleActionBar().setTitleBar("我的报道");
					addOrShowFragment(MyReportFragment.newInstance());
				break;
			}
		}

	}

	private View.OnClickListener onBackClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			ShowMineActivity.this.finish();
		}
	};

	/**
	 * replace removes any fragment already in the container before adding the new one, so at most
	 * one is shown; commit schedules the change rather than applying it at once.
	 */
	public void addOrShowFragment(Fragment newFragment) {
		FragmentManager fm = getFragmentManager();
		// fm得到的是FragmentManager对象，beginTransaction()后事FragmentTransaction对象
		FragmentTransaction transaction = fm.beginTransaction(); // 开启一个事务

		transaction.replace(R.id.fl_mine_content, newFragment);

		transaction.commit(); // 提交事务
	}
}
