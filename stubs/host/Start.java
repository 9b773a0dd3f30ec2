/*
 * Start example: plays the Android host's part with Robolectric and nothing more. It starts the stand-in
 * server, creates the application, starts a program's launcher activity, lets the screens run, and for each
 * screen reached prints its visible texts and saves a screenshot under target/screens/.
 *
 *   mvn -B -ntp test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false -Dapp=news      (or -Dapp=reporter)
 */
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void run() throws Exception {
		StandInServer server = new StandInServer().start(0);
		try {
			run(System.getProperty("app", "news"));
		} finally {
			server.stop();
		}
	}

	private static void run(String app) throws Exception {
		String launcher = "reporter".equals(app) ? "net.dravator.live.activity.SplashActivity"
				: "net.dravator.main.activity.LoadActivity";
		// the user grants what the screens ask for
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
				"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_FINE_LOCATION",
				"android.permission.ACCESS_COARSE_LOCATION", "android.permission.CAMERA", "android.permission.RECORD_AUDIO");
		Activity screen = Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class)).setup().get();
		show(screen, 0);
		for (int n = 1; n <= 8; n++) {
			Intent next = null;
			for (int tick = 0; tick < 100 && next == null; tick++) {
				Thread.sleep(50);
				Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				next = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				if (next != null && next.getComponent() == null) {
					next = null; // not one of the app's screens
				}
			}
			if (next == null) {
				break;
			}
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			screen = Robolectric.buildActivity(type, next).setup().get();
			show(screen, n);
		}
	}

	private static void show(Activity screen, int n) throws Exception {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		View root = screen.getWindow().getDecorView();
		System.out.println("== screen " + n + ": " + screen.getClass().getName());
		printTexts(root);
		int w = 720, h = 1280;
		root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, w, h);
		Bitmap shot = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		root.draw(new android.graphics.Canvas(shot));
		File dir = new File(System.getProperty("build.dir", "target"), "screens");
		dir.mkdirs();
		File file = new File(dir, n + "-" + screen.getClass().getSimpleName() + ".png");
		FileOutputStream out = new FileOutputStream(file);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("   screenshot: " + file);
	}

	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
