/*
 * Robolectric tests that drive the live detail screen through the app. One reaches a live from the
 * home list and checks its header, report rows, picture browsing, audio and video playback and
 * paging. The other opens lives by id and checks which badge and player each state yields. Every
 * media source the shadow media player is asked about is recorded in played, and every screen
 * opened through show is kept in details so tearDown can close it. Tests wait by polling
 * Screens.run in bounded loops.
 */
package net.dravator.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import fm.jiecao.jcvideoplayer_lib.JCFullScreenActivity;

import mobile.xinhuamm.common.config.Constants;
import mobile.xinhuamm.uibase.control.refresh_recyclerview.RefreshRecyclerView;

import net.dravator.aizhoukou.activity.R;
import net.dravator.live.view.AudioPlayView;
import net.dravator.live.view.IndicateViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import testsupport.Screens;

/** A live's detail with its text-image, audio and video reports. */
@RunWith(RobolectricTestRunner.class)
public class LocaleDetailJobTest {

	@Rule
	public final Screens.StandIn standIn = new Screens.StandIn();
	/**
	 * Each data source handed to the shadow media player, in order, so a test can check what was
	 * played first or last.
	 */
	private final List<DataSource> played = new ArrayList<DataSource>();
	/**
	 * Controllers of detail screens opened by show; tearDown walks them all.
	 */
	private final List<ActivityController<?>> details = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() throws Exception {
		// A stored account, so the splash logs in and moves on to the home screen instead of the
		// log-in screen.
		RuntimeEnvironment.getApplication().getSharedPreferences("UserInfo.config", Context.MODE_PRIVATE).edit()
				.putString("userPhoneNum", "13900000001").putString("userPassword", "123456").commit();
		ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
			@Override
			public ShadowMediaPlayer.MediaInfo get(DataSource source) {
				played.add(source);
				// A duration of 32000 ms and no preparation delay for every source, which is why
				// the audio row shows 32".
				return new ShadowMediaPlayer.MediaInfo(32000, 0);
			}
		});
	}

	@After
	public void tearDown() {
		// leaving the screens stops their players and the 15-second refresh
		for (ActivityController<?> screen : details) {
			// Steps each screen through pause, stop and destroy in lifecycle order.
			screen.pause().stop().destroy();
		}
	}

	private Activity show(Intent intent) {
		// setup runs the screen through create, start and resume before it is recorded for
		// tearDown.
		ActivityController<LocaleDetailActivity> screen = Robolectric.buildActivity(LocaleDetailActivity.class, intent)
				.setup();
		details.add(screen);
		Screens.run(500);
		return screen.get();
	}

	/** Lets the app's requests come back until the list holds the given number of rows. */
	private static void loaded(RecyclerView list, int rows) {
		// At most 50 rounds of Screens.run(100); it never fails by itself, so a list that stays
		// short is caught by the caller's count assertion.
		for (int i = 0; i < 50 && list.getAdapter().getItemCount() < rows; i++) {
			Screens.run(100);
		}
	}

	private static View row(RecyclerView list, int position) {
		// Scrolling first makes the list bind a holder for the position; for a row that was never
		// laid out, findViewHolderForAdapterPosition gives null.
		list.scrollToPosition(position);
		Screens.run(300);
		return list.findViewHolderForAdapterPosition(position).itemView;
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			// Each shown TextView adds its text and a "|", so checks can anchor on the separators,
			// as in "|网友丙：辛苦了！|"; hidden ones add nothing.
			return view.isShown() ? ((TextView) view).getText() + "|" : "";
		}
		StringBuilder out = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				out.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return out.toString();
	}

	@Test
	public void liveShowsItsReportsWhosePicturesAudioAndVideoOpenAndPlay() throws Exception {
		// from the home screen's list: the live "防汛一线直击" is its fifth row
		Robolectric.buildActivity(SplashActivity.class).setup();
		Activity main = Screens.show(Screens.nextStarted(5000));
		RecyclerView lives = ((RefreshRecyclerView) main.findViewById(R.id.recyclerview_locale)).getRecyclerView();
		loaded(lives, 10);
		View live = row(lives, 4);
		// The row's text is the failure message, so a failure shows what the row holds.
		assertTrue(texts(live), texts(live).contains("防汛一线直击|"));
		live.performClick();
		Activity detail = show(Screens.nextStarted(1000));
		RecyclerView reports = ((RefreshRecyclerView) detail.findViewById(R.id.recyclerview_report)).getRecyclerView();
		loaded(reports, 10);

		assertEquals("防汛一线直击", ((TextView) detail.findViewById(R.id.tv_topic)).getText().toString());
		assertEquals("15人参与", ((TextView) detail.findViewById(R.id.tv_numofpartake)).getText().toString());
		TextView remark = (TextView) detail.findViewById(R.id.tv_remark);
		assertTrue(remark.getText().toString().startsWith("连日降雨"));
		detail.findViewById(R.id.ibtn_more).performClick();
		// Tapping ibtn_more is expected to lift the remark's line limit to 100.
		assertEquals(100, remark.getMaxLines());
		assertEquals("a living text-image live has no badge", View.GONE,
				detail.findViewById(R.id.tv_state).getVisibility());

		assertEquals("the first page", 10, reports.getAdapter().getItemCount());

		View text = row(reports, 0);
		assertTrue(texts(text), texts(text).startsWith("记者小李|"));
		assertTrue(texts(text), texts(text).contains("|北岸堤坝加固完成，巡堤人员两小时一轮。|"));
		assertTrue(texts(text), texts(text).contains("|网友丙：辛苦了！|"));
		assertTrue(text.findViewById(R.id.iv_img_two).isShown());
		assertFalse("two pictures", text.findViewById(R.id.iv_img_three).isShown());
		text.findViewById(R.id.iv_img_two).performClick();
		Intent browse = Screens.nextStarted(1000);
		String zbcb = Constants.getOssDomain("xinhua-zbcb");
		assertEquals(Arrays.asList(zbcb + "report-img/r5-1565c0-640x480.jpg", zbcb + "report-img/r5b-0277bd-640x480.jpg"),
				browse.getStringArrayListExtra("imgsUrl"));
		Activity browser = Screens.show(browse);
		// The second picture was tapped, so the browser opens at index 1 of the two URLs.
		assertEquals(1, ((IndicateViewPager) browser.findViewById(R.id.vp_imgs)).getCurrentItem());

		View audio = row(reports, 1);
		assertTrue(texts(audio), texts(audio).startsWith("记者小李|") && texts(audio).contains("|32\"|"));
		AudioPlayView player = (AudioPlayView) audio.findViewById(R.id.audio_play_view);
		player.performClick();
		assertTrue(player.isPlaying());
		// played.get(0) holds because nothing was played before this tap in the test.
		assertEquals(DataSource.toDataSource(detail,
				Uri.parse(Constants.getOssDomain("xinhua-zbcb-mp3") + "report-audio/r6.mp3")), played.get(0));

		View video = row(reports, 2);
		assertTrue(texts(video), texts(video).contains("|安置点里的第一个晚上。|"));
		video.findViewById(R.id.rl_img).performClick();
		Intent full = Screens.nextStarted(1000);
		assertEquals(JCFullScreenActivity.class.getName(), full.getComponent().getClassName());
		assertEquals(zbcb + "report-video/r7.mp4", full.getStringExtra("url"));

		// Up to 40 scrolls of 300 pixels, stopping as soon as the count leaves 10; the assertion
		// then expects the second page to add one row.
		for (int i = 0; i < 40 && reports.getAdapter().getItemCount() == 10; i++) {
			reports.scrollBy(0, 300);
			Screens.run(300);
		}
		assertEquals("the next page on scrolling", 11, reports.getAdapter().getItemCount());
	}

	private Activity open(String liveId) throws Exception {
		Activity detail = show(new Intent(RuntimeEnvironment.getApplication(), LocaleDetailActivity.class)
				.putExtra("id", liveId));
		// Waits, up to 50 rounds, until the topic text is filled, taken as the sign that the
		// live's detail has arrived.
		for (int i = 0; i < 50 && ((TextView) detail.findViewById(R.id.tv_topic)).getText().length() == 0; i++) {
			Screens.run(100);
		}
		return detail;
	}

	private static String badge(Activity detail) {
		TextView state = (TextView) detail.findViewById(R.id.tv_state);
		// "none" when the badge is hidden and "[text]" otherwise, so "[]" tells a shown badge with
		// no text apart from a hidden one.
		return state.isShown() ? "[" + state.getText() + "]" : "none";
	}

	@Test
	public void theLivesStateDecidesItsBadgeAndPlayer() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		Screens.show(Screens.nextStarted(5000));
		// Stream URLs of the test server; the expected sources below are built from it.
		String streams = standIn.server.baseUrl() + "stream/";

		assertEquals("[即将开始]", badge(open("3")));
		assertEquals("[直播回顾]", badge(open("8")));
		assertEquals("a push stream", "[开始直播]", badge(open("2")));

		Activity living = open("15");
		// The last entry is compared because earlier opens also played sources.
		assertEquals("a living audio stream plays at once", DataSource.toDataSource(streams + "15.m3u8"),
				played.get(played.size() - 1));
		assertTrue(living.findViewById(R.id.ibtn_audio_play).isShown());

		Activity endedVideo = open("4");
		assertEquals("the recording's play badge", "[]", badge(endedVideo));
		endedVideo.findViewById(R.id.tv_state).performClick();
		Screens.run(500);
		assertTrue(endedVideo.findViewById(R.id.jc_videoplayer).isShown());
		// Clicking the badge shows the recording's video player, which asks the media player for
		// 4.mp4.
		assertEquals(DataSource.toDataSource(streams + "4.mp4"), played.get(played.size() - 1));

		Activity endedAudio = open("10");
		assertEquals("none", badge(endedAudio));
		endedAudio.findViewById(R.id.ibtn_audio_play).performClick();
		Screens.run(500);
		assertEquals(DataSource.toDataSource(streams + "10.mp4"), played.get(played.size() - 1));
	}
}
