/*
 * Plays the reporter app's steps under Robolectric as a user would, and queries the HTTP servers
 * directly. logIn goes from the splash screen through login and returns MainActivity's intent.
 * addPicture, camera, chooseVideo and record act on a publish activity that is already shown,
 * putting files where a camera, video chooser or microphone would. call and stored skip the app
 * and make their own HTTP requests. The screen steps rely on Screens to advance the main looper
 * and to catch each activity the app starts.
 */
package testsupport;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import net.dravator.aizhoukou.activity.R;
import net.dravator.live.activity.MainActivity;
import net.dravator.live.activity.SplashActivity;
import net.dravator.live.activity.VideoChooserActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/** The reporter module's publish steps as a user takes them, and what a test asks its server. */
public final class Reporter {

	private Reporter() {
	}

	/** The device's microphone: a started recorder writes sound into its output file. */
	@Implements(MediaRecorder.class)
	public static class Microphone extends ShadowMediaRecorder {
		@Implementation
		@Override
		protected void start() {
			super.start();
			// super.start keeps the shadow's state; then 2048 zero bytes go to the path the app
			// gave setOutputFile, so a recording leaves a non-empty file.
			write(new File(getOutputPath()), new byte[2048]);
		}
	}

	/** Logs the seeded reporter in from the reporter's launcher; returns MainActivity's intent. */
	public static Intent logIn() throws Exception {
		// setup runs the splash screen through create, start and resume; if it starts no activity
		// within 5000 ms, nextStarted gives null and show fails on it.
		Robolectric.buildActivity(SplashActivity.class).setup();
		Activity login = Screens.show(Screens.nextStarted(5000));
		((EditText) login.findViewById(R.id.et_phone)).setText("13900000001");
		((EditText) login.findViewById(R.id.et_psw)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		// MainActivity is only started here, not created; a caller passes this intent to
		// Screens.show to go on.
		Intent main = Screens.nextStarted(5000);
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		return main;
	}

	/** The picture report's "add" cell, "拍摄", and the camera's picture. */
	public static void addPicture(Activity publish) throws Exception {
		GridView grid = (GridView) publish.findViewById(R.id.gv_report_pics);
		// The add cell is taken to be the last one: a count of 3 gives index 2, which is used as
		// both position and id.
		int add = grid.getAdapter().getCount() - 1;
		grid.performItemClick(grid.getAdapter().getView(add, null, grid), add, add);
		// camera() runs before receiveResult, so the picture exists when publish gets RESULT_OK;
		// the data is null, so the app must find the picture at its EXTRA_OUTPUT path.
		Shadows.shadowOf(publish).receiveResult(camera(), Activity.RESULT_OK, null);
		Screens.run(200);
	}

	/** Picks "拍摄" in the open PhotoPopupWindows; the camera writes its picture where asked. */
	public static Intent camera() throws Exception {
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_camera_pics).performClick();
		Intent camera = Screens.nextStarted(1000);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		jpeg(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		return camera;
	}

	/** Taps the video cover; the chooser answers with the video. */
	public static void chooseVideo(Activity publish, File video) {
		publish.findViewById(R.id.iv_video_cover).performClick();
		Intent chooser = Screens.nextStarted(500);
		assertEquals(VideoChooserActivity.class.getName(), chooser.getComponent().getClassName());
		Shadows.shadowOf(publish).receiveResult(chooser, Activity.RESULT_OK, new Intent().putExtra("videoPath", video.getPath()));
		// No looper idling comes after receiveResult, so the play button must turn visible within
		// the result handling itself.
		assertEquals(View.VISIBLE, publish.findViewById(R.id.imbtn_play_video).getVisibility());
	}

	/** Holds the record button for about the given time. */
	public static void record(Activity publish, long millis) {
		View record = publish.findViewById(R.id.ibtn_record);
		touch(record, MotionEvent.ACTION_DOWN);
		// Looper time rounds up to 100 ms steps, so 250 holds for 300 ms, plus 20 ms of real sleep
		// per step.
		Screens.run(millis);
		touch(record, MotionEvent.ACTION_UP);
	}

	private static void touch(View view, int action) {
		// Robolectric's looper idling moves SystemClock on, so the down and up events record times
		// about millis apart.
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, 10, 10, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	public static File jpeg(File file) {
		Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xffcc3333);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return write(file, out.toByteArray());
	}

	public static File write(File file, byte[] bytes) {
		try {
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			out.write(bytes);
			out.close();
			return file;
		} catch (java.io.IOException e) {
			// Made unchecked so that Microphone.start, an override that cannot declare
			// IOException, and jpeg can call write.
			throw new IllegalStateException(e);
		}
	}

	/** A call to the reporter API as the seeded reporter (what the app sends for it). */
	public static JsonObject call(String path, String body) throws Exception {
		// Every call makes three requests: init for ApiDomain, login as the seeded reporter (type
		// 2) for a token, then the request itself.
		String api = post("http://apilive.example/app/init", "{}", null).getAsJsonObject("data").get("ApiDomain").getAsString();
		String token = post(api + "user/login", "{\"phone\":\"13900000001\",\"password\":\"123456\",\"type\":2}", null)
				.getAsJsonObject("data").get("token").getAsString();
		// ApiDomain is joined to paths by plain concatenation, so it has to end in a slash.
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
		// On an error status getInputStream throws an IOException, so a failed request ends the
		// test rather than parsing an error body.
		return JsonParser.parseString(new String(read(c.getInputStream()), "UTF-8")).getAsJsonObject();
	}

	/** The size of an object in the stand-in's store, -1 if absent. */
	public static int stored(String path) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://oss.example/" + path).openConnection();
		// getResponseCode returns error statuses without throwing, so any status but 200 gives -1,
		// and a 200 gives the body's size in bytes.
		return c.getResponseCode() == 200 ? read(c.getInputStream()).length : -1;
	}

	private static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
