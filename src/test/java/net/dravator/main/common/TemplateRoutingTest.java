/*
 * Calls TemplateLogic.skipToDetail and skipToTemplate directly from a FragmentActivity host, after
 * Appconfig.initConfig has read the configuration. Each test builds news rows from lenient JSON
 * through GsonTools and columns through NewsApp.column. It then reads the intent each call started
 * by popping it off the application's shadow. Detail routing is checked by newsType before
 * moduleType, and column routing by whether the call starts a screen, embeds a fragment, or opens
 * another app's download.
 */
package net.dravator.main.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static testsupport.NewsApp.column;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import net.dravator.main.activity.FragmentActivity;
import net.dravator.main.activity.NewsDetailActivity;
import net.dravator.main.activity.NewsSearchActivity;
import net.dravator.main.activity.WapDetailActivity;
import net.dravator.temp.activity.NewsContentActivity;
import net.dravator.temp.activity.SubjectPhotoBrowserActivity;
import net.dravator.temp.bean.NewsModel;
import net.dravator.temp.bean.ShowLinkedModel;
import net.dravator.temp.data.GsonTools;
import net.dravator.temp.fragment.MyBaoliaoFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** The routing rules columns and their rows rest on (TemplateLogic.skipToDetail and skipToTemplate). */
@RunWith(RobolectricTestRunner.class)
public class TemplateRoutingTest {

	/**
	 * A fresh host per test from setUp, used as the context for every routing call.
	 */
	private Activity host;

	@Before
	public void setUp() {
		Appconfig.initConfig(RuntimeEnvironment.getApplication());
		host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
	}

	@Test
	public void skipToDetailGoesByNewsTypeFirstThenByModuleType() {
		// newsType 100005 wins over moduleType 2: the photo browser opens and gets the id and
		// upNum as string extras.
		Intent atlas = detail("{id:3001, newsType:100005, moduleType:2, upNum:7, title:'雪后古城'}");
		assertEquals(SubjectPhotoBrowserActivity.class.getName(), atlas.getComponent().getClassName());
		assertEquals("3001", atlas.getStringExtra("themeId"));
		assertEquals("7", atlas.getStringExtra("up"));
		// moduleType 4 opens NewsContentActivity, and moduleType 8 passes the row's id as a string
		// extra named id.
		assertEquals(NewsContentActivity.class.getName(), detail("{id:3, moduleType:4}").getComponent().getClassName());
		assertEquals("4", detail("{id:4, moduleType:8}").getStringExtra("id"));
		// a type with no rule of its own follows the link rule
		assertEquals(WapDetailActivity.class.getName(),
				detail("{id:5, moduleType:7, isLink:1, linkUrl:'http://x.example/b'}").getComponent().getClassName());
		// The same moduleType without isLink falls to the plain news detail screen.
		assertEquals(NewsDetailActivity.class.getName(), detail("{id:6, moduleType:7}").getComponent().getClassName());

		// This upper-case .MP4 video URL is refused: nothing starts, and a toast explains why.
		assertNull(detail("{id:7, moduleType:16, videoUrl:'http://x.example/v.MP4'}"));
		assertEquals("视频格式有误", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void skipToTemplateStartsAScreenOrBuildsTheEmbeddedColumn() {
		// The final argument 1 asks skipToTemplate to start a screen for the column rather than
		// return a fragment.
		assertEquals("详情", template("11001", 1001, "春运", 1).getStringExtra("title"));
		assertEquals(NewsSearchActivity.class.getName(), template("16003", 0, "搜索", 1).getComponent().getClassName());
		Intent column = template("10002", 101, "要闻", 1);
		assertEquals(FragmentActivity.class.getName(), column.getComponent().getClassName());
		assertEquals("要闻", ((ShowLinkedModel) column.getSerializableExtra("data")).getTitle());
		// A type that can only be embedded starts nothing when it is asked for a screen.
		assertNull("17008 is only embedded", template("17008", 110, "简易便民", 1));

		ShowLinkedModel other = column("20001", 0, "打开其他应用");
		// outLink holds a JSON object with the other app's package and its Android download URL;
		// the test expects a view intent for that URL.
		other.setOutLink("{\"packageName\": \"net.example.other\", \"androidUrl\": \"http://x.example/app.apk\"}");
		TemplateLogic.skipToTemplate(host, other, 1);
		Intent download = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://x.example/app.apk", download.getDataString());

		// With 2 the call returns a fragment to embed instead of starting a screen; an
		// activity-only type yields a bare Fragment.
		assertTrue(TemplateLogic.skipToTemplate(host, column("17009", 911, "我的报料"), 2) instanceof MyBaoliaoFragment);
		assertSame("an activity-only type embeds nothing", Fragment.class,
				TemplateLogic.skipToTemplate(host, column("10013", 107, "读报"), 2).getClass());
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so each helper sees only what its own
	 * call started, or null.
	 */
	private Intent detail(String json) {
		TemplateLogic.skipToDetail(host, GsonTools.getObject(json, NewsModel.class));
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private Intent template(String type, int linkedId, String title, int id) {
		TemplateLogic.skipToTemplate(host, column(type, linkedId, title), id);
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
