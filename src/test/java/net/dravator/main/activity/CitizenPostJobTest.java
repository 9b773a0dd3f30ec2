/*
 * Posts a photo and a video from their columns, checks that the files reach the FTP root of the
 * rule's server, then opens the newest post in the column to check its detail. It also checks the
 * result the question-target picker returns. Media reaches the upload screen as prepared answers
 * to the activities it starts for a result: PNG files written to the cache for photos, and for
 * video a zero-filled file whose size, length and first frame are registered with
 * ShadowMediaMetadataRetriever. A submit while logged out opens login first, then the title length
 * is checked, then the upload runs, which the tests poll with Screens.run until the screen
 * finishes. The helpers at the end collect texts by walking the view tree, either the views shown
 * on screen or every row of a list adapter.
 */
package net.dravator.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.NewsApp.clickText;
import static testsupport.NewsApp.column;
import static testsupport.NewsApp.firstOf;
import static testsupport.NewsApp.logIn;
import static testsupport.NewsApp.next;
import static testsupport.NewsApp.open;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import com.chinainternetthings.listviewrefresh.XListView;

import net.dravator.aizhoukou.activity.R;
import net.dravator.temp.activity.AskSelectActivity;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.activity.PhotoListActivity;
import net.dravator.temp.activity.PodCastDetailActivity;
import net.dravator.temp.activity.PodCastUploadActivity;
import net.dravator.temp.activity.ShootDetailActivity;
import net.dravator.temp.activity.ShootUploadActivity;
import net.dravator.temp.bean.AskPeopleTree;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import testsupport.NewsApp;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class CitizenPostJobTest {

	@Rule
	public final NewsApp.Installed standIn = new NewsApp.Installed();

	@Test
	public void photoPostFromColumnReachesFtpAndShowsInItsDetailWithAComment() throws Exception {
		Activity column = open(column("13007", 201, "随手拍"));
		column.findViewById(R.id.ivPublish).performClick();
		Activity upload = next(ShootUploadActivity.class);
		Screens.run(1000);

		// Two 64×48 pictures of one solid colour each, red and blue, so the server should store
		// exactly two files.
		pickPhotos(upload, picture("a.png", 0xff0000), picture("b.png", 0x0000ff));
		((EditText) upload.findViewById(R.id.etTitle)).setText("路灯坏了");
		((EditText) upload.findViewById(R.id.etContent)).setText("文化路口的路灯坏了三天");
		// A submit while logged out only opens the login screen; the post goes out on a later
		// submit.
		upload.findViewById(R.id.btnRight).performClick();
		login("zhangsan", "123456");

		upload.findViewById(R.id.btnRight).performClick();
		// The first title has 4 characters, under the minimum of 5, and is refused; the
		// 8-character title then passes.
		assertEquals("标题长度为5到30字之间", ShadowToast.getTextOfLatestToast());
		((EditText) upload.findViewById(R.id.etTitle)).setText("文化路口路灯坏了");
		upload.findViewById(R.id.btnRight).performClick();
		// Polls at most 50 × 200 = 10000 ms for the upload to finish the screen.
		for (int i = 0; i < 50 && !upload.isFinishing(); i++) {
			Screens.run(200);
		}
		assertTrue("the post was accepted and the screen closed", upload.isFinishing());
		// The pic folder is searched with all its subfolders, so files the server puts deeper down
		// still count.
		List<File> stored = files(new File(standIn.server.ftpRoot(), "pic"));
		assertEquals(2, stored.size());

		// pulled to refresh, the column lists the post; its detail shows both pictures and takes a comment
		Activity detail = newestPost(column, ShootDetailActivity.class);
		List<String> shown = shown(detail);
		assertTrue(shown.contains("文化路口路灯坏了"));
		assertTrue(shown.contains("文化路口的路灯坏了三天"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ivShootImg).getVisibility());
		// This mark shows on a post that has more than one picture.
		assertTrue("the picture-set mark", shown.contains("组图"));

		detail.findViewById(R.id.itbnBrowser).performClick();
		Intent photosIntent = Screens.nextStarted(1000);
		assertEquals(PhotoListActivity.class.getName(), photosIntent.getComponent().getClassName());
		Activity photos = Screens.show(photosIntent);
		Screens.run(1000);
		// The photo list opens on the first of the two uploaded pictures.
		assertEquals("1/2", ((TextView) photos.findViewById(R.id.tvCurrNum)).getText().toString());

		detail.findViewById(R.id.ibtnInput).performClick();
		View input = detail.findViewById(R.id.uiCommentView);
		firstOf(input, EditText.class).setText("已经报修了");
		clickText(input, "发表");
		Screens.run(2000);
		// Rows are read from the adapter, so the new comment is found even if it is scrolled out
		// of view.
		assertTrue(rows((ListView) detail.findViewById(R.id.listView)).contains("已经报修了"));
		detail.findViewById(R.id.ibtnUp).performClick();
		Screens.run(1000);
		// The like count starts at 0 for the new post, so one tap shows "1".
		assertEquals("1", ((TextView) detail.findViewById(R.id.tvUpNum)).getText().toString());
	}

	@Test
	public void videoPostFromPodcastColumnReachesFtpAndShowsInItsDetail() throws Exception {
		Activity column = open(column("13008", 202, "播客"));
		column.findViewById(R.id.ivPublish).performClick();
		Activity upload = next(PodCastUploadActivity.class);
		Screens.run(1000);

		// a recorded video: its file and first frame
		File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
		// 20000 zero bytes give the upload a known size, which the stored file is later compared
		// against.
		FileOutputStream out = new FileOutputStream(video);
		out.write(new byte[20000]);
		out.close();
		ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
		ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
		ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
		// The frame is registered at 1000000 µs, one second, which is halfway through the 2000 ms
		// clip set above.
		ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 1000000,
				android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888));
		((ViewGroup) upload.findViewById(R.id.mediaGridView)).getChildAt(0).findViewById(R.id.btnClick).performClick();
		clickText(upload.findViewById(R.id.mediaChoiceView), "录像");
		// The upload screen should have started the camera in video mode; the reply hands back the
		// file's Uri as if it had just been recorded.
		Intent camera = startedForResult(upload);
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
		Shadows.shadowOf(upload).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
		Screens.run(300);

		((EditText) upload.findViewById(R.id.etTitle)).setText("早高峰");
		upload.findViewById(R.id.btnRight).performClick();
		// "早高峰" has 3 characters, so it fails the same 5 to 30 length rule.
		assertEquals("标题长度为5到30字之间", ShadowToast.getTextOfLatestToast());
		((EditText) upload.findViewById(R.id.etTitle)).setText("早高峰的人民路");
		((EditText) upload.findViewById(R.id.etContent)).setText("车流很大");
		upload.findViewById(R.id.btnRight).performClick();
		login("vipuser", "654321");

		// the file is gone before it is sent: the upload fails and nothing is posted
		File moved = new File(video.getPath() + ".away");
		// With the file moved away, the upload has nothing to send, so the send fails before
		// anything is posted.
		assertTrue(video.renameTo(moved));
		upload.findViewById(R.id.btnRight).performClick();
		Screens.run(300);
		// The send only starts once the confirmation dialog's btnUpdate is tapped.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnUpdate).performClick();
		for (int i = 0; i < 25 && !shown(upload).contains("视频文件上传失败"); i++) {
			Screens.run(200);
		}
		assertTrue(shown(upload).contains("视频文件上传失败"));
		// After a failure the form becomes editable again, so the user can try once more.
		assertTrue(upload.findViewById(R.id.etTitle).isEnabled());

		// sent again with the file back, it goes out
		assertTrue(moved.renameTo(video));
		upload.findViewById(R.id.btnRight).performClick();
		Screens.run(300);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnUpdate).performClick();
		for (int i = 0; i < 50 && !upload.isFinishing(); i++) {
			Screens.run(200);
		}
		assertTrue("the post was accepted and the screen closed", upload.isFinishing());
		List<File> stored = files(new File(standIn.server.ftpRoot(), "vod"));
		assertEquals(1, stored.size());
		// One stored file of 20000 bytes shows the whole video arrived.
		assertEquals(20000, stored.get(0).length());

		Activity detail = newestPost(column, PodCastDetailActivity.class);
		List<String> shown = shown(detail);
		assertTrue(shown.contains("早高峰的人民路"));
		// A video post shows a play button in its detail.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.btnPlay).getVisibility());
	}

	@Test
	public void questionPickerReturnsTheChosenTarget() throws Exception {
		Activity picker = Screens.show(new Intent(RuntimeEnvironment.getApplication(), AskSelectActivity.class));
		Screens.run(1500);
		ListView list = (ListView) picker.findViewById(R.id.listView);
		List<String> rows = rows(list);
		int road = rows.indexOf("道路交通");
		// The picker lists each group before the targets under it, so the group row comes before
		// the road-traffic row.
		assertTrue("targets stand under their group", rows.indexOf("城市管理") >= 0 && rows.indexOf("城市管理") < road);
		list.performItemClick(null, road, 0);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, Shadows.shadowOf(picker).getResultCode());
		// The chosen entry comes back as a serialized AskPeopleTree under the key "data".
		AskPeopleTree chosen = (AskPeopleTree) Shadows.shadowOf(picker).getResultIntent().getSerializableExtra("data");
		assertEquals("道路交通", chosen.getName());
	}

	/**
	 * The login screen must already have been opened by the submit just made; after the run, a
	 * successful login has closed it.
	 */
	private static void login(String account, String password) throws Exception {
		Activity login = next(LoginActivity.class);
		logIn(login, account, password);
		Screens.run(3000);
		assertTrue(login.isFinishing());
	}

	/** Pulled to refresh, the column lists the newest post first; its row opens the post's detail. */
	private static Activity newestPost(Activity column, Class<?> type) throws Exception {
		XListView list = (XListView) column.findViewById(R.id.listView);
		list.startPullRefresh();
		Screens.run(1500);
		// Position 1 is clicked as the newest post, so position 0 is not a post row in this list.
		list.performItemClick(null, 1, 0);
		Activity detail = next(type);
		Screens.run(1500);
		return detail;
	}

	/**
	 * Opens the media choice from the first grid cell, picks the album option, and answers the
	 * image selector with the given paths under "select_result".
	 */
	private static void pickPhotos(Activity upload, String... paths) {
		ViewGroup grid = (ViewGroup) upload.findViewById(R.id.mediaGridView);
		grid.getChildAt(0).performClick();
		clickText(upload.findViewById(R.id.mediaChoiceView), "从相册选择图片");
		Intent pick = startedForResult(upload);
		assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
		ArrayList<String> chosen = new ArrayList<String>();
		for (String p : paths) {
			chosen.add(p);
		}
		Shadows.shadowOf(upload).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("select_result", chosen));
		Screens.run(300);
	}

	/** The next screen the activity started for a result (screens started plainly are passed over). */
	private static Intent startedForResult(Activity activity) {
		ShadowActivity.IntentForResult next = Shadows.shadowOf(activity).getNextStartedActivityForResult();
		// Plain startActivity calls are recorded with a negative request code, so they are
		// skipped.
		while (next.requestCode < 0) {
			next = Shadows.shadowOf(activity).getNextStartedActivityForResult();
		}
		return next.intent;
	}

	private static String picture(String name, int rgb) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
		// The high byte makes the colour fully opaque: 0xff0000 becomes 0xffff0000, solid red.
		b.eraseColor(0xff000000 | rgb);
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality value has no effect and the colours are kept exactly.
		b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getAbsolutePath();
	}

	/**
	 * Returns every file under dir, at any depth; a folder that does not exist makes listFiles
	 * return null, and the result is then an empty list instead of an exception.
	 */
	private static List<File> files(File dir) {
		List<File> out = new ArrayList<File>();
		File[] children = dir.listFiles();
		if (children != null) {
			for (File f : children) {
				if (f.isDirectory()) {
					out.addAll(files(f));
				} else {
					out.add(f);
				}
			}
		}
		return out;
	}

	/** The texts of every row of a list, on screen or scrolled off. */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Passing null as the old view makes the adapter build a fresh row for every position,
			// so rows need not be attached or visible.
			View row = list.getAdapter().getView(i, null, list);
			out.addAll(texts(row, false));
		}
		return out;
	}

	private static List<String> shown(Activity screen) {
		// Only views that are actually shown count, so texts in hidden views do not count in the
		// checks.
		return texts(screen.getWindow().getDecorView(), true);
	}

	/**
	 * Collects texts depth first, a parent before its children, so the list keeps screen order;
	 * subclasses such as EditText and Button count as TextViews.
	 */
	private static List<String> texts(View root, boolean shownOnly) {
		List<String> out = new ArrayList<String>();
		if (root instanceof TextView && (!shownOnly || root.isShown())) {
			out.add(((TextView) root).getText().toString());
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				out.addAll(texts(g.getChildAt(i), shownOnly));
			}
		}
		return out;
	}
}
