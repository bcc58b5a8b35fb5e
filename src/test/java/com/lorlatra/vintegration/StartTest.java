/*
 * Checks start-up end to end through AppStart against the local backend: the first start goes
 * welcome, guide, home and shows the banners and rows the backend serves, and a second start in
 * the same app data skips the guide. It also covers two edges: leaving the welcome page early
 * opens nothing, and a non-JSON answer from the dictionary endpoint still lets home open.
 */
package com.lorlatra.vintegration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.lorlatra.vintegration.biz.rebatelist.RebateListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest {

	@Test
	public void firstStartShowsGuideThenHomeWithServedBannersAndRowsAndNextStartSkipsGuide() throws Exception {
		AppStart app = new AppStart();
		try {
			// The application Robolectric made is the app's own class, and its static instance
			// points at it.
			assertSame(RuntimeEnvironment.getApplication(), MainApplication.getInstance());
			// the user leaves the welcome page before it moves on: nothing else opens
			ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).create().start().resume();
			welcome.pause().stop();
			// Three seconds of looper time let any delayed move-on run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
			assertNull(shadowOf(welcome.get()).getNextStartedActivity());

			RebateListActivity home = app.startToHome();
			assertEquals(Arrays.asList("WelcomeActivity", "NavigationActivity", "RebateListActivity"), app.opened);
			// one dot per banner the backend serves
			LinearLayout dots = (LinearLayout) home.findViewById(R.id.rebatelist_ll_point);
			assertEquals(app.server.store.list("banners").size(), dots.getChildCount());
			List<String> texts = app.texts();
			JSONObject first = app.server.store.list("rebates").getJSONObject(0);
			assertTrue(texts.toString(), texts.contains(first.getJSONObject("skuInfo").getString("skuname")));
			// Exact strings, so a change to how the row prints its price fails here.
			assertTrue(texts.toString(), texts.contains("1.50") && texts.contains("(150V积分)"));

			app.leave();
			// Cleared so the second run's list stands alone.
			app.opened.clear();
			// the dictionary's server answers an error page: home opens all the same
			app.server.on("traversalGetDataDict", req -> new BackendServer.Raw(200, "text/html;charset=UTF-8", "<html>502 Bad Gateway</html>".getBytes()));
			app.startToHome();
			assertEquals(Arrays.asList("WelcomeActivity", "RebateListActivity"), app.opened);
		} finally {
			app.stop();
		}
	}
}
