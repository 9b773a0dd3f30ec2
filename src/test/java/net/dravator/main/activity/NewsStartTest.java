package net.dravator.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import net.dravator.aizhoukou.activity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class NewsStartTest {

	@Test
	public void launcherShowsSplashThenGuideOnFirstRun() throws Exception {
		Screens.grantPermissions();
		Robolectric.buildActivity(LoadActivity.class).setup();

		Intent splashIntent = Screens.nextStarted(2000);
		assertEquals(StartPageActivity.class.getName(), splashIntent.getComponent().getClassName());
		Activity splash = Screens.show(splashIntent);
		assertEquals(View.VISIBLE, splash.findViewById(R.id.ivStartIcon).getVisibility());

		Intent guideIntent = Screens.nextStarted(5000);
		assertNotNull("the splash moves on after its 3 seconds", guideIntent);
		assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
		assertEquals("home", guideIntent.getStringExtra("skipTag"));
		Activity guide = Screens.show(guideIntent);
		assertTrue(splash.isFinishing());
		assertNotNull(guide.findViewById(R.id.guideViewPager));
	}
}
