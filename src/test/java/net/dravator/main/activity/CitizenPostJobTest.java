package net.dravator.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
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
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.activity.PhotoListActivity;
import net.dravator.temp.activity.ShootDetailActivity;
import net.dravator.temp.activity.ShootUploadActivity;
import net.dravator.temp.bean.ShowLinkedModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import standin.server.StandInServer;
import testsupport.Screens;

@RunWith(RobolectricTestRunner.class)
public class CitizenPostJobTest {

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer().start(0);
		Screens.grantPermissions();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void photoPostFromColumnReachesFtpAndShowsInItsDetailWithAComment() throws Exception {
		Activity column = openColumn("随手拍", 201, "13007");
		column.findViewById(R.id.ivPublish).performClick();
		Intent uploadIntent = Screens.nextStarted(1000);
		assertEquals(ShootUploadActivity.class.getName(), uploadIntent.getComponent().getClassName());
		Activity upload = Screens.show(uploadIntent);
		Screens.run(1000);

		pickPhotos(upload, picture("a.png", 0xff0000), picture("b.png", 0x0000ff));
		((EditText) upload.findViewById(R.id.etTitle)).setText("路灯坏了");
		((EditText) upload.findViewById(R.id.etContent)).setText("文化路口的路灯坏了三天");
		upload.findViewById(R.id.btnRight).performClick();
		Intent loginIntent = Screens.nextStarted(1000);
		assertEquals(LoginActivity.class.getName(), loginIntent.getComponent().getClassName());
		Activity login = Screens.show(loginIntent);
		((EditText) login.findViewById(R.id.etPhoneNum)).setText("zhangsan");
		((EditText) login.findViewById(R.id.etUserPwd)).setText("123456");
		login.findViewById(R.id.btnUserLogin).performClick();
		Screens.run(3000);
		assertTrue(login.isFinishing());

		upload.findViewById(R.id.btnRight).performClick();
		assertEquals("标题长度为5到30字之间", ShadowToast.getTextOfLatestToast());
		((EditText) upload.findViewById(R.id.etTitle)).setText("文化路口路灯坏了");
		upload.findViewById(R.id.btnRight).performClick();
		for (int i = 0; i < 50 && !upload.isFinishing(); i++) {
			Screens.run(200);
		}
		assertTrue("the post was accepted and the screen closed", upload.isFinishing());
		List<File> stored = files(new File(server.ftpRoot(), "pic"));
		assertEquals(2, stored.size());

		// pulled to refresh, the column lists the post; its detail shows both pictures and takes a comment
		XListView list = (XListView) column.findViewById(R.id.listView);
		list.startPullRefresh();
		Screens.run(1500);
		list.performItemClick(null, 1, 0);
		Intent detailIntent = Screens.nextStarted(1000);
		assertEquals(ShootDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
		Activity detail = Screens.show(detailIntent);
		Screens.run(1500);
		List<String> shown = texts(detail.getWindow().getDecorView());
		assertTrue(shown.contains("文化路口路灯坏了"));
		assertTrue(shown.contains("文化路口的路灯坏了三天"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.ivShootImg).getVisibility());
		assertTrue("the picture-set mark", shown.contains("组图"));

		detail.findViewById(R.id.itbnBrowser).performClick();
		Intent photosIntent = Screens.nextStarted(1000);
		assertEquals(PhotoListActivity.class.getName(), photosIntent.getComponent().getClassName());
		Activity photos = Screens.show(photosIntent);
		Screens.run(1000);
		assertEquals("1/2", ((TextView) photos.findViewById(R.id.tvCurrNum)).getText().toString());

		detail.findViewById(R.id.ibtnInput).performClick();
		View input = detail.findViewById(R.id.uiCommentView);
		((EditText) find(input, EditText.class)).setText("已经报修了");
		clickText(input, "发表");
		Screens.run(2000);
		assertTrue(rows((ListView) detail.findViewById(R.id.listView)).contains("已经报修了"));
	}

	private Activity openColumn(String title, int id, String moduleType) throws Exception {
		ShowLinkedModel model = new ShowLinkedModel();
		model.setTitle(title);
		model.setLinkedDataId(id);
		model.setShowModuleType(moduleType);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class);
		intent.putExtra("data", model);
		Activity column = Screens.show(intent);
		Screens.run(1500);
		return column;
	}

	private static void pickPhotos(Activity upload, String... paths) {
		upload.findViewById(R.id.mediaGridView);
		ViewGroup grid = (ViewGroup) upload.findViewById(R.id.mediaGridView);
		grid.getChildAt(0).performClick();
		clickText(upload.findViewById(R.id.mediaChoiceView), "从相册选择图片");
		Intent pick = Shadows.shadowOf(upload).getNextStartedActivityForResult().intent;
		assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
		ArrayList<String> chosen = new ArrayList<String>();
		for (String p : paths) {
			chosen.add(p);
		}
		Shadows.shadowOf(upload).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("select_result", chosen));
		Screens.run(300);
	}

	private static String picture(String name, int rgb) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		android.graphics.Bitmap b = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
		b.eraseColor(0xff000000 | rgb);
		FileOutputStream out = new FileOutputStream(file);
		b.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file.getAbsolutePath();
	}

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

	private static boolean clickText(View root, String text) {
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return root.performClick();
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				if (clickText(g.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The texts of every row of a list, on screen or scrolled off. */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			out.addAll(texts(row, false));
		}
		return out;
	}

	private static View find(View root, Class<?> type) {
		if (type.isInstance(root)) {
			return root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				View v = find(g.getChildAt(i), type);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	private static List<String> texts(View root) {
		return texts(root, true);
	}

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
