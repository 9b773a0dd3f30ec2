package net.dravator.live.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import mobile.xinhuamm.model.BaseResponse;
import mobile.xinhuamm.model.LiveType;
import mobile.xinhuamm.presenter.report.PublishReportPresenter;
import mobile.xinhuamm.presenter.report.PublishReportWrapper;

import net.dravator.aizhoukou.activity.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import testsupport.Screens;

/** Issue 18: publish reports (R4), create lives (R5). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PublishJobTest.Microphone.class)
public class PublishJobTest {

	/** The device's microphone: a started recorder writes sound into its output file. */
	@Implements(MediaRecorder.class)
	public static class Microphone extends ShadowMediaRecorder {
		@Implementation
		@Override
		protected void start() {
			super.start();
			try {
				FileOutputStream out = new FileOutputStream(getOutputPath());
				out.write(new byte[2048]);
				out.close();
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	private StandInServer server;

	@Before
	public void setUp() throws Exception {
		server = new StandInServer().start(0);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	@Test
	public void pictureReportWithTwoPicturesStandsInTheLive() throws Exception {
		login();
		Activity detail = openLive("1");
		detail.findViewById(R.id.btn_publish_report).performClick();
		Activity publish = choose(R.id.btn_publish_pics);
		assertEquals(1, publish.getIntent().getLongExtra("liveId", 0));

		((TextView) publish.findViewById(R.id.tvRight)).performClick();
		assertEquals("请输入报道内容", ShadowToast.getTextOfLatestToast());
		takePicture(publish, "ff0000");
		takePicture(publish, "00ff00");
		((EditText) publish.findViewById(R.id.et_content)).setText("两张现场图片");
		((TextView) publish.findViewById(R.id.tvRight)).performClick();
		Screens.run(3000);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		assertTrue(publish.isFinishing());

		server.passReview();
		View item = reportItem(openLive("1"), "两张现场图片");
		assertEquals(View.VISIBLE, item.findViewById(R.id.iv_img_one).getVisibility());
		assertEquals(View.VISIBLE, item.findViewById(R.id.iv_img_two).getVisibility());
		assertEquals(View.GONE, item.findViewById(R.id.iv_img_three).getVisibility());
	}

	@Test
	public void audioReportKeepsItsDuration() throws Exception {
		login();
		openLive("1").findViewById(R.id.btn_publish_report).performClick();
		Activity publish = choose(R.id.btn_publish_voice);
		View record = publish.findViewById(R.id.ibtn_record);

		((TextView) publish.findViewById(R.id.tvRight)).performClick();
		assertEquals("请录音", ShadowToast.getTextOfLatestToast());
		touch(record, MotionEvent.ACTION_DOWN);
		Screens.run(500);
		touch(record, MotionEvent.ACTION_UP);
		assertEquals("录音时间过短", ShadowToast.getTextOfLatestToast());

		touch(record, MotionEvent.ACTION_DOWN);
		Screens.run(3000);
		touch(record, MotionEvent.ACTION_UP);
		assertEquals("3\"", ((TextView) publish.findViewById(R.id.tv_duration)).getText().toString());
		((TextView) publish.findViewById(R.id.tvRight)).performClick();
		Screens.run(3000);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

		server.passReview();
		Activity detail = openLive("1");
		List<String> durations = new ArrayList<String>();
		for (TextView t : texts(detail.findViewById(R.id.recyclerview_report))) {
			if (t.getId() == R.id.tv_duration) {
				durations.add(t.getText().toString());
			}
		}
		assertTrue(durations.toString(), durations.contains("3\""));
	}

	@Test
	public void textImageLiveIsHeldUnderReview() throws Exception {
		Activity main = Screens.show(login());
		Activity create = createPanel(main, R.id.btn_publish_pics);
		assertEquals("创建图文", ((TextView) create.findViewById(R.id.tvTitle)).getText().toString());
		create.findViewById(R.id.btn_submit).performClick();
		assertEquals("请先添加封面!", ShadowToast.getTextOfLatestToast());
		takeCover(create, R.id.img_add_cover_pics);
		((EditText) create.findViewById(R.id.et_title_pics)).setText("河边新建公园开放");
		create.findViewById(R.id.btn_submit).performClick();
		assertEquals("请输入摘要内容!", ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.et_summary_pics)).setText("市民踊跃前往");
		create.findViewById(R.id.btn_submit).performClick();
		Screens.run(3000);
		assertEquals("递交成功,等待审核...", ShadowToast.getTextOfLatestToast());
		assertTrue(create.isFinishing());

		JsonObject live = call("mylocale/list", "{\"page\":1}").getAsJsonArray("data").get(0).getAsJsonObject();
		assertEquals("河边新建公园开放", live.get("topic").getAsString());
		assertEquals("市民踊跃前往", live.get("remark").getAsString());
		assertEquals(1, live.get("state").getAsInt());
		assertTrue(stored("xinhua-zbcb/" + live.get("cover").getAsString()) > 0);
	}

	@Test
	public void videoLiveStartTimeIsRefused() throws Exception {
		Activity main = Screens.show(login());
		Activity create = createPanel(main, R.id.btn_publish_videos);
		assertEquals("创建视频", ((TextView) create.findViewById(R.id.tvTitle)).getText().toString());
		takeCover(create, R.id.img_add_cover_videos);
		((EditText) create.findViewById(R.id.et_title_videos)).setText("晚间直播");
		create.findViewById(R.id.btn_submit).performClick();
		assertEquals("请选择当前之后的时间!", ShadowToast.getTextOfLatestToast());
		create.findViewById(R.id.tv_begin_time_videos).performClick();
		assertEquals("开始时间晚于结束时间，没有可选的时间", ShadowToast.getTextOfLatestToast());
		assertTrue(!create.isFinishing());
	}

	/** The presenter hands back the joined object paths once every part is stored, null on a failure. */
	@Test
	public void uploadJoinsAllPathsOrFails() throws Exception {
		final List<String> results = new ArrayList<String>();
		PublishReportWrapper.ViewModel view = new PublishReportWrapper.ViewModel() {
			public void handleOssUploadResult(String ossFilePath) {
				results.add("" + ossFilePath);
			}

			public void handleSubmitResult(BaseResponse ret) {
			}

			public void handleUpdateReportResult(BaseResponse ret) {
			}

			public void setPresenter(PublishReportWrapper.Presenter presenter) {
			}

			public void showErrorTips(String errorMessage) {
			}

			public void handleTokenInvalidate() {
			}
		};
		PublishReportPresenter presenter = new PublishReportPresenter(RuntimeEnvironment.getApplication(), view);
		File a = picture("a", "ff0000");
		File b = picture("b", "0000ff");
		presenter.ossUpload(LiveType.TextImg, a.getPath(), b.getPath());
		waitFor(results, 1);
		String[] paths = results.get(0).split(",");
		assertEquals(2, paths.length);
		for (String path : paths) {
			assertTrue(path, path.startsWith("report-img/") && path.endsWith(".jpg"));
			assertTrue(stored("xinhua-zbcb/" + path) > 0);
		}

		presenter.ossUpload(LiveType.TextImg, a.getPath(), new File(a.getParent(), "gone.jpg").getPath());
		waitFor(results, 2);
		assertEquals("null", results.get(1));
		assertEquals("文件上传失败", ShadowToast.getTextOfLatestToast());
	}

	// ---- steps a reporter takes

	/** Logs the seeded reporter in from the launcher; returns MainActivity's intent. */
	private Intent login() throws Exception {
		Screens.grantPermissions();
		Robolectric.buildActivity(SplashActivity.class).setup();
		Activity login = Screens.show(Screens.nextStarted(5000));
		((EditText) login.findViewById(R.id.et_phone)).setText("13900000001");
		((EditText) login.findViewById(R.id.et_psw)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		Intent main = Screens.nextStarted(5000);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		return main;
	}

	/** MainActivity's create panel: a kind of live opens PublishLocalActivity. */
	private Activity createPanel(Activity main, int kind) throws Exception {
		main.findViewById(R.id.tv_create_local).performClick();
		PopupWindow panel = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		panel.getContentView().findViewById(kind).performClick();
		Activity create = Screens.show(Screens.nextStarted(1000));
		Screens.run(200);
		return create;
	}

	/** The cover: "拍摄", the camera's picture, then the crop's 320x180 result. */
	private void takeCover(Activity create, int cover) throws Exception {
		create.findViewById(cover).performClick();
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.btn_camera_pics).performClick();
		Intent camera = Screens.nextStarted(1000);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Shadows.shadowOf(create).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = Screens.nextStarted(1000);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap cropped = Bitmap.createBitmap(320, 180, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(0xff3366cc);
		Shadows.shadowOf(create).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		Screens.run(200);
	}

	/** A call to the reporter API as the seeded reporter; returns the reply text. */
	private static JsonObject call(String path, String body) throws Exception {
		String api = post("http://apilive.example/app/init", "{}", null).getAsJsonObject("data").get("ApiDomain").getAsString();
		String token = post(api + "user/login", "{\"phone\":\"13900000001\",\"password\":\"123456\",\"type\":2}", null)
				.getAsJsonObject("data").get("token").getAsString();
		return post(api + path, body, token);
	}

	private static JsonObject post(String url, String body, String token) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
		if (token != null) {
			c.setRequestProperty("Token", token);
		}
		c.getOutputStream().write(body.getBytes("UTF-8"));
		InputStream in = c.getInputStream();
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		return JsonParser.parseString(new String(out.toByteArray(), "UTF-8")).getAsJsonObject();
	}

	private Activity openLive(String id) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocaleDetailActivity.class);
		intent.putExtra("id", id);
		Activity detail = Screens.show(intent);
		Screens.run(1500);
		return detail;
	}

	/** Taps a kind in the open PublishReportDialog and shows the screen it starts. */
	private Activity choose(int button) throws Exception {
		Screens.run(200);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(button).performClick();
		return Screens.show(Screens.nextStarted(1000));
	}

	/** Taps the "add" cell, picks "拍摄" and lets the camera write a picture. */
	private void takePicture(Activity publish, String color) throws Exception {
		android.widget.GridView grid = (android.widget.GridView) publish.findViewById(R.id.gv_report_pics);
		int add = grid.getAdapter().getCount() - 1;
		grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, add);
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.btn_camera_pics).performClick();
		Intent camera = Screens.nextStarted(1000);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writePicture(new File(output.getPath()), color);
		Shadows.shadowOf(publish).receiveResult(camera, Activity.RESULT_OK, null);
		Screens.run(200);
	}

	private static void touch(View view, int action) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	private static View reportItem(Activity detail, String content) {
		for (TextView t : texts(detail.findViewById(R.id.recyclerview_report))) {
			if (content.equals(t.getText().toString())) {
				View v = t;
				while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
					v = (View) v.getParent();
				}
				return v;
			}
		}
		throw new AssertionError("no report \"" + content + "\" shown");
	}

	private static List<TextView> texts(View root) {
		List<TextView> out = new ArrayList<TextView>();
		if (root instanceof TextView && root.getVisibility() == View.VISIBLE) {
			out.add((TextView) root);
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) root).getChildAt(i)));
			}
		}
		return out;
	}

	private static File picture(String name, String color) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
		writePicture(file, color);
		return file;
	}

	private static void writePicture(File file, String color) throws Exception {
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff000000 | Integer.parseInt(color, 16));
		FileOutputStream out = new FileOutputStream(file);
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	private static void waitFor(List<String> results, int count) {
		for (int i = 0; i < 50 && results.size() < count; i++) {
			Screens.run(100);
		}
		assertEquals(count, results.size());
	}

	/** The size of an object in the stand-in's store, -1 if absent. */
	private static int stored(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://oss.example/" + path).openConnection();
		if (c.getResponseCode() != 200) {
			return -1;
		}
		InputStream in = c.getInputStream();
		int n = 0;
		while (in.read() != -1) {
			n++;
		}
		in.close();
		return n;
	}
}
