package net.dravator.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.server.StandInServer;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class J1ScratchTest {
	StandInServer server;

	@Before
	public void up() throws Exception {
		server = new StandInServer().start(0);
	}

	@After
	public void down() {
		server.stop();
	}

	@Test
	public void explore() throws Exception {
		Screens.grantPermissions();
		Robolectric.buildActivity(LoadActivity.class).setup();
		Activity a = null;
		for (int i = 0; i < 6; i++) {
			Intent next = Screens.nextStarted(5000);
			if (next == null || next.getComponent() == null) break;
			System.out.println("== " + next.getComponent().getClassName() + " " + next.getExtras());
			a = Screens.show(next);
			Screens.run(1500);
			dump(a.getWindow().getDecorView(), "");
			if (a instanceof GuideActivity) {
				android.support.v4.view.ViewPager vp = (android.support.v4.view.ViewPager) a.findViewById(net.dravator.aizhoukou.activity.R.id.guideViewPager);
				vp.setCurrentItem(3);
				Screens.run(500);
				vp.findViewWithTag("3").findViewById(net.dravator.aizhoukou.activity.R.id.EnterAppBtn).performClick();
			}
		}
	}

	static void dump(View v, String ind) {
		if (v.getVisibility() != View.VISIBLE) return;
		String t = v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "";
		String id = "";
		try { if (v.getId() > 0) id = " #" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) {}
		System.out.println(ind + v.getClass().getSimpleName() + id + t);
		if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + " ");
	}
}
