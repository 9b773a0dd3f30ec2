package testsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import java.lang.reflect.Field;

import net.dravator.aizhoukou.activity.R;
import net.dravator.main.activity.FragmentActivity;
import net.dravator.main.activity.FragmentHomeActivity;
import net.dravator.main.activity.GuideActivity;
import net.dravator.main.activity.LoadActivity;
import net.dravator.main.activity.StartPageActivity;
import net.dravator.main.common.Appconfig;
import net.dravator.temp.activity.LoginActivity;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.file.SharedPreferencesBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandInServer;

/** The news app's steps as a user takes them, and what a test reads off its screens. */
public final class NewsApp {

	private NewsApp() {
	}

	/** A news-app test's @Rule: the stand-in server, and the app as newly installed with its configuration read. */
	public static final class Installed extends Screens.StandIn {

		@Override
		protected void before() throws Throwable {
			super.before();
			freshInstall();
			Appconfig.initConfig(RuntimeEnvironment.getApplication());
			Screens.run(300);
		}

		@Override
		protected void after() {
			freshInstall();
			super.after();
		}
	}

	/** The app's settings store outlives a test's application: each test starts and ends as a new install. */
	private static void freshInstall() {
		try {
			Field store = SharedPreferencesBase.class.getDeclaredField("instance");
			store.setAccessible(true);
			store.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Fills the log-in screen and taps its button. */
	public static void logIn(Activity login, String account, String password) {
		type(login, R.id.etPhoneNum, account);
		type(login, R.id.etUserPwd, password);
		click(login, R.id.btnUserLogin);
	}

	/** Logs in on a log-in screen of its own, until it says so. */
	public static void logIn(String account, String password) {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		logIn(login, account, password);
		waitFor(login, "登录成功");
	}

	/** From the launcher through the splash and the first-run guide to its last page's button: the home's intent. */
	public static Intent fromLauncher() throws Exception {
		Robolectric.buildActivity(LoadActivity.class).setup();
		Intent splashIntent = Screens.nextStarted(2000);
		assertEquals(StartPageActivity.class.getName(), splashIntent.getComponent().getClassName());
		Activity splash = Screens.show(splashIntent);
		assertEquals(View.VISIBLE, splash.findViewById(R.id.ivStartIcon).getVisibility());
		Intent guideIntent = Screens.nextStarted(5000);
		assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());
		assertEquals("home", guideIntent.getStringExtra("skipTag"));
		Activity guide = Screens.show(guideIntent);
		assertTrue(splash.isFinishing());
		ViewPager pages = (ViewPager) guide.findViewById(R.id.guideViewPager);
		pages.setCurrentItem(pages.getAdapter().getCount() - 1);
		Screens.run(300);
		pages.findViewWithTag("" + (pages.getAdapter().getCount() - 1)).findViewById(R.id.EnterAppBtn).performClick();
		return Screens.nextStarted(500);
	}

	/** The tabbed home, once its news tab shows, on its Mine tab. */
	public static ActivityController<FragmentHomeActivity> mineTab() {
		ActivityController<FragmentHomeActivity> home = Robolectric.buildActivity(FragmentHomeActivity.class).setup();
		for (int i = 0; i < 100 && !((RadioButton) home.get().findViewById(R.id.rdbtnNews)).isChecked(); i++) {
			Screens.run(100);
		}
		click(home.get(), R.id.rdbtnMine);
		Screens.run(300);
		return home;
	}

	public static ShowLinkedModel column(String type, int linkedId, String title) {
		ShowLinkedModel model = new ShowLinkedModel();
		model.setShowModuleType(type);
		model.setLinkedDataId(linkedId);
		model.setTitle(title);
		return model;
	}

	/** The column host as TemplateLogic starts it. */
	public static Activity open(ShowLinkedModel model) throws Exception {
		Activity activity = Screens.show(new Intent(RuntimeEnvironment.getApplication(), FragmentActivity.class)
				.putExtra("data", model));
		Screens.run(1500);
		return activity;
	}

	/** Shows the screen the app starts next, which must be of that type. */
	public static Activity next(Class<?> type) throws Exception {
		Intent intent = Screens.nextStarted(5000);
		assertNotNull("expected " + type.getSimpleName(), intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Screens.show(intent);
	}

	/** The SMS code the server sent to the phone, once it has. */
	public static String code(StandInServer server, String phone) {
		for (int i = 0; i < 100 && server.smsCode(phone) == null; i++) {
			Screens.run(100);
		}
		return server.smsCode(phone);
	}

	/** A finger pulling the list down from its top, as for a refresh. */
	public static void pullDown(View view) {
		long t = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 150; y <= 700; y += 50) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 750, MotionEvent.ACTION_UP, 100, 700, 0));
	}

	public static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** Taps the view: the nearest enclosing view that reacts to taps, or the list row it is in. */
	public static void click(View view) {
		View v = view;
		while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
			v = (View) v.getParent();
		}
		if (v.hasOnClickListeners()) {
			v.performClick();
		} else {
			AdapterView<?> list = (AdapterView<?>) v.getParent();
			int position = list.getPositionForView(v);
			list.performItemClick(v, position, list.getItemIdAtPosition(position));
		}
	}

	/** Taps the first text view (shown or not) with that text. */
	public static void clickText(View root, String text) {
		View v = find(root, text, false);
		assertNotNull(text, v);
		v.performClick();
	}

	public static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Lets the app run until the screen shows the text (a reply from the server may take a while); "|x|" is x alone. */
	public static void waitFor(Activity a, String text) {
		for (int i = 0; i < 100 && !("|" + texts(a)).contains(text); i++) {
			Screens.run(100);
		}
		assertTrue(texts(a), ("|" + texts(a)).contains(text));
	}

	public static void waitFinish(Activity a) {
		for (int i = 0; i < 100 && !a.isFinishing(); i++) {
			Screens.run(100);
		}
		assertTrue(a.isFinishing());
	}

	/** The texts the screen shows, each followed by '|'. */
	public static String texts(Activity a) {
		return texts(a.getWindow().getDecorView());
	}

	public static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		collect(v, sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append('|');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** Lays the screen out as a tall page (so lists make all their rows) and returns its root. */
	public static View layout(Activity activity) {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 8000);
		return root;
	}

	/** The first text view with that text that the screen, laid out, shows; or null. */
	public static TextView find(Activity activity, String text) {
		return find(layout(activity), text);
	}

	/** The first shown text view with that text, or null. */
	public static TextView find(View view, String text) {
		return find(view, text, true);
	}

	private static TextView find(View view, String text, boolean shownOnly) {
		if (shownOnly && view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), text, shownOnly);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The first view of the type, shown or not. */
	public static <T extends View> T firstOf(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = firstOf(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
