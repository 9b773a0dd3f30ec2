/*
 * Lets a test follow the app from screen to screen. Looper time moves in 100 ms steps, each after
 * a short real sleep, while the application's queue of started activities is polled, and show
 * builds the activity found. StandIn wraps each test with a StandInServer and the granted
 * permissions.
 */
package testsupport;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.server.StandInServer;

/** Follows the app from screen to screen the way the host does: each started activity is created and shown. */
public final class Screens {

	private Screens() {
	}

	/** Grants what the screens ask the user for, as a user would at the prompts. */
	public static void grantPermissions() {
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
				"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE",
				"android.permission.READ_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION",
				"android.permission.ACCESS_FINE_LOCATION", "android.permission.CAMERA",
				"android.permission.RECORD_AUDIO");
	}

	/** Lets the main thread and the app's background work run for about the given time. */
	public static void run(long millis) {
		// A value of 0 runs no step, and other values round up: 250 gives 3 idles, which is 300 ms
		// of looper time.
		for (long t = 0; t < millis; t += 100) {
			idle(100);
		}
	}

	private static void idle(long millis) {
		try {
			// idleFor moves only Robolectric's clock and main-looper tasks; the real 20 ms sleep
			// gives the app's background threads time to finish and post back.
			Thread.sleep(20);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Waits up to the given time for the app to start an activity and returns its intent, or null. */
	public static Intent nextStarted(long millis) {
		Application app = RuntimeEnvironment.getApplication();
		// It checks before each idle, so an activity that has already started returns at once;
		// 5000 allows 51 checks.
		for (long t = 0; t <= millis; t += 100) {
			Intent next = Shadows.shadowOf(app).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			idle(100);
		}
		return null;
	}

	/** Creates and shows the activity that the intent names. */
	public static Activity show(Intent intent) throws ClassNotFoundException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** A test's @Rule: the stand-in server runs through each test, with the permissions granted. */
	public static class StandIn extends ExternalResource {

		public StandInServer server;

		@Override
		protected void before() throws Throwable {
			server = new StandInServer().start(0);
			// Robolectric gives each test a new application, so the grants are made again before
			// every test.
			grantPermissions();
		}

		@Override
		protected void after() {
			server.stop();
		}
	}
}
