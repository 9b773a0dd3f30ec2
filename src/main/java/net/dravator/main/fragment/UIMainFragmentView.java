/*
 * Home screen container view: it inflates the main layout, which holds a title bar and a frame for
 * one content fragment. It must be created with a FragmentHomeActivity as its context, because
 * initView casts the context to that type. initHomePage picks the content from the "homeItems"
 * application parameter. changeFragment builds the fragment through TemplateLogic, sets the title
 * and the tvLocal visibility by fragment type, and replaces the fragment in mainFrameLayout.
 * currentFragment is the shared state that hideKeyBord, videoPasue and getCurrentFragment all act
 * on.
 */
package net.dravator.main.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.dravator.dangzeng.R;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.activity.LocalActivity;
import net.dravator.main.common.TemplateLogic;
import net.dravator.temp.application.UIApplication;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.fragment.SayingFragment;
import net.dravator.temp.help.Utils;

public class UIMainFragmentView extends FrameLayout implements View.OnClickListener {
	private TextView tvTitle;
	private ImageButton btnBack;
	private ImageButton btnRight;
	private Fragment currentFragment;
	private TextView tvLocal;

	public ImageButton getBtnRight() {
		return btnRight;
	}

	public void setBtnRight(final ImageButton btnRight) {
		this.btnRight = btnRight;
	}

	private FragmentHomeActivity homeActivity;
	private RelativeLayout rlTitleLayout;

	public void setCurrentFragment(Fragment fragment) {
		this.currentFragment = fragment;
	}

	public UIMainFragmentView(final Context context) {
		super(context);
		initView();
	}

	public UIMainFragmentView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public void initView() {
		LayoutInflater inflater;
		inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.main_layout, null);
		addView(view);
		homeActivity = (FragmentHomeActivity) getContext();
		// The views are looked up on this FrameLayout after addView, so ids inside the inflated
		// layout are found; their ids come from two different R classes.
		tvTitle = (TextView) findViewById(net.dravator.aizhoukou.activity.R.id.tvTitle);
		rlTitleLayout = (RelativeLayout) findViewById(net.dravator.aizhoukou.activity.R.id.rlTitleLayout);

		btnBack = (ImageButton) findViewById(net.dravator.aizhoukou.activity.R.id.ibtnBack);
		// The left button shows the more-column drawable; its click only asks the current fragment
		// to hide its keyboard, through hideKeyBord.
		btnBack.setBackgroundResource(R.drawable.more_column_click);
		btnRight = (ImageButton) findViewById(net.dravator.aizhoukou.activity.R.id.ibtnRight);
		btnRight.setBackgroundResource(R.drawable.menu_user_click);
		btnRight.setVisibility(View.VISIBLE);
		tvLocal = (TextView) findViewById(R.id.tvLocal);
		// Starts visible; changeFragment hides it for every fragment type except NMHomeFragment,
		// which leaves it as it was.
		tvLocal.setVisibility(View.VISIBLE);

		tvLocal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				LocalActivity.launcher(homeActivity, LocalActivity.class, null);
			}

		});
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				hideKeyBord();
			}
		});
		btnRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
			}
		});
		initHomePage();
	}

	public void initHomePage() {
		rlTitleLayout.setBackgroundResource(Utils.getHomeTitleTxtColor(UIApplication.skinIndex));
		// Unchecked cast; the parameter is expected to hold a List of ShowLinkedModel, or null if
		// it was never set.
		List<ShowLinkedModel> homeItems = (List<ShowLinkedModel>) UIApplication.application.getParam("homeItems");
		if (homeItems != null) {
			for (final ShowLinkedModel item : homeItems) {
				// The first item with this module type wins, and the loop stops there.
				if ("700001".equals(item.getShowModuleType())) {
					changeFragment(item);
					break;
				}
			}
		}
		// Falls back to the default home style when there is no list, no item matches, or the
		// matching item produced a null fragment.
		if (currentFragment == null) {
			changeFragment(null);
		}
		
		// Re-enables the right button 500 ms after setup, run through the view's message queue on
		// the UI thread.
		btnRight.postDelayed(new Runnable() {
			@Override
			public void run() {
				btnRight.setEnabled(true);
			}
		}, 500);
	}

	/**
	 * Only a SayingFragment receives the request; any other current fragment ignores it.
	 */
	public void hideKeyBord() {
		if (currentFragment instanceof SayingFragment) {
			SayingFragment sayingFragment = (SayingFragment) currentFragment;
			sayingFragment.hideKeyBord();
		}
	}

	public void setTitle(final String title) {
		tvTitle.setText(title);
	}

	public void setTitleFont(final int resid) {
		tvTitle.setBackgroundResource(resid);
	}

	public void setPageTitle(final String title) {
		setTitle(title);
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	public void changeFragment(ShowLinkedModel item) {
		if (item == null) {
			// A null item selects the default home template; otherwise skipToTemplate builds the
			// fragment from the item, with 2 as its last argument.
			currentFragment = TemplateLogic.initHomeStyle(null);
		} else {
			currentFragment = TemplateLogic.skipToTemplate(homeActivity, item, 2);
		}
		if (currentFragment instanceof HomeFragment || currentFragment instanceof HomeAdvCarouselFragment) {
			tvLocal.setVisibility(View.GONE);
			setTitle(getResources().getString(com.dova.dac.R.string.app_name));
		}else if (currentFragment instanceof NMHomeFragment) {
		} else if (currentFragment instanceof NewsPageFragment) {
			tvLocal.setVisibility(View.GONE);
			NewsPageFragment pageFragment = (NewsPageFragment) currentFragment;
			// A news page that is flagged as the home template shows the app name; any other news
			// page shows the item title.
			if (pageFragment.isHomeTemp) {
				setTitle(getResources().getString(com.dova.dac.R.string.app_name));
			} else {
				setTitle(item.getTitle());
			}
		} else {
			setTitle(item.getTitle());
			tvLocal.setVisibility(View.GONE);
		}

		// replace removes whatever fragment was in mainFrameLayout; commit only schedules the
		// change, so the new fragment is not yet attached when this method returns.
		if (currentFragment != null) {
			homeActivity.getSupportFragmentManager().beginTransaction().replace(R.id.mainFrameLayout, currentFragment).commit();
		}
	}

	/**
	 * Forwards appVideoPause only when the current fragment is an XCFragment; otherwise nothing
	 * happens.
	 */
	public void videoPasue() {
		if (currentFragment != null) {
			if (currentFragment instanceof XCFragment) {
				((XCFragment) currentFragment).appVideoPause();
			}
		}
	}

	public Fragment getCurrentFragment() {
		return currentFragment;
	}
}
